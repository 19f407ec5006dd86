/*
 * Lays out radio buttons left to right and wraps them onto a new row when a row runs out of width.
 * onMeasure and onLayout walk the visible children the same way: they add the horizontal spacing
 * after each child and start a new row when the running width passes the available width. Both
 * place rows using the current child's height.
 */
package net.dalveria.basCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import app.util.AppUtil;

public class FlowRadioGroup extends RadioGroup {
        public FlowRadioGroup(Context context) {
          super(context);
          initSpacing();
        }
        public int horizontalSpacing=10;
        public int verticalSpacing=8;
        /**
         * Pixel spacing, computed once at construction from the dp fields; -100 marks it as not
         * yet computed, so later changes to the public fields are not picked up.
         */
        int hSpacingPx=-100;
        int vSpacingPx=-100;
        public FlowRadioGroup(Context context, AttributeSet attrs) {
          super(context, attrs);
          initSpacing();
        }
        void initSpacing()
        {
            if(hSpacingPx==-100)
        	{
        		float density = AppUtil.getDensity();
        	    hSpacingPx=(int)(horizontalSpacing*density);
        	    vSpacingPx=(int)(verticalSpacing*density);
        	}
        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          int lineWidth = 0;
          int width = MeasureSpec.getSize(widthMeasureSpec);
          int cCount = getChildCount();

          int h = 0;
          int m = 0;
          int n = 0;
          int vSpace = 0;
          for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
              continue;
            }
            // Children are measured unconstrained, at their natural size.
            childView.measure(0, 0);
            m = childView.getMeasuredWidth()+hSpacingPx;
            n = childView.getMeasuredHeight();
            lineWidth = lineWidth + m;
            // Height so far is the rows above times (child height plus vertical spacing), plus one
            // child height. Example: on the third row with 40px children and 16px spacing,
            // 2*56+40=152.
            h = (n + vSpacingPx) * vSpace + n;
            if (lineWidth > width) {
              vSpace++;
              h = (n + vSpacingPx) * vSpace + n;
              lineWidth=m;
            }

          }
          setMeasuredDimension(width, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
          int cCount = getChildCount();
          int m = 0;
          int n = 0;
          int childWidth = 0;
          int childHeight = 0;
          int vSpace=0;
          int width=r-l;

          for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
              continue;
            }
            childWidth = childView.getMeasuredWidth()+hSpacingPx;
            childHeight = childView.getMeasuredHeight();

            // Example: with width 300 and children 100px wide plus 20px spacing, the third child
            // would end at 360, so it wraps and is placed from 0 to 120 on the next row.
            m = m + childWidth;
            n = (childHeight + vSpacingPx) * vSpace + childHeight;
            if (m > width) {
              m = childWidth;
              vSpace++;
              n = (childHeight + vSpacingPx) * vSpace + childHeight;
            }
            childView.layout(m - childWidth, n - childHeight, m, n);
          }
        }

      }
