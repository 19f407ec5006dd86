/*
 * Launch activity that takes all its behaviour unchanged from Act_ShowStartView.
 */
package com.jaltetor.app;

import com.jaltetor.actLogin.Act_ShowStartView;

public class SplashActivity extends Act_ShowStartView {

}
