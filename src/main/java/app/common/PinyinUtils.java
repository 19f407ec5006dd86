/*
 * Turns Chinese text into pinyin through pinyin4j: a first letter, a full spelling, initials, or
 * every combination of readings for characters with several pronunciations. The two combination
 * methods first encode each character as a space-ended group of comma-separated readings.
 * parseCombinations then splits that text into per-character sets, and joinCombinations takes
 * their product. A hex dump of the default-charset bytes is also provided.
 */
package app.common;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	// 取得首个字符的拼音首字母（大写），无法取得时为*
	public static String firstLetter(String source) {
		StringBuffer m = new StringBuffer();

		// The source must be non-empty, since charAt(0) throws on an empty string.
		char curChar = source.charAt(0);
		
		// 非ASCII
		if (curChar > 128) {
			String[] larr = PinyinHelper.toHanyuPinyinStringArray(curChar);

			if (larr != null) {
				// Only the first letter of the first listed reading is kept. The final uppercasing
				// covers every branch: "abc" gives "A" and "3a" gives "*".
				m.append(larr[0].charAt(0));
			}
			else { // 特殊字符
				m.append("*");
			}
		}
		else {
			if (Character.isLetter(curChar)) {
				m.append(curChar);
			}
			else {	// 数字或特殊字符
				m.append("*");
			}
		}
		
		return m.toString().toUpperCase();
	}
	
	// 转换为全拼
	public static String toPinyin(String source) {
		char[] chrList = source.toCharArray();
		String[] ss = new String[chrList.length];
		String retVal = "";
		
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		
		try {
			for (char curChar : chrList) {
				// Only characters from U+4E00 to U+9FA5 are converted, using the first reading in
				// lowercase, without tone, and with ü written as v. Anything else, including
				// digits and spaces, is copied unchanged.
				if (Character.toString(curChar).matches("[\\u4E00-\\u9FA5]+")) {
					retVal += PinyinHelper.toHanyuPinyinStringArray(curChar, format)[0];
				}
				else {
					retVal += Character.toString(curChar);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		
		return retVal;
	}

	// 转换为拼音首字母
	public static String toPinyinInitials(String source) {
		String retVal = "";
		
		for (int i = 0; i < source.length(); i++) {
			char curChar = source.charAt(i);
			// Every character is looked up without a range check; a character with no reading
			// (null) is kept, so "a1" stays "a1".
			String[] larr = PinyinHelper.toHanyuPinyinStringArray(curChar);

			if (larr != null) {
				retVal += larr[0].charAt(0);
			}
			else {
				retVal += curChar;
			}
		}

		return retVal;
	}

	// 将字符串按默认编码转为以空格分隔的十六进制字节
	public static String toHexBytes(String input) {
		StringBuffer retURLBuf = new StringBuffer();
		byte bytes[] = input.getBytes();
		for (int i = 0; i < bytes.length; i++)
			retURLBuf.append(Integer.toHexString(bytes[i] & 0xff) + " ");

		return retURLBuf.toString();

	}

	// 取得所有读音的首字母组合，以逗号分隔
	public static String getInitialsCombinations(String source) {
		StringBuffer buffer = new StringBuffer();
		char[] chars = source.toCharArray();

		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);

		for (int i = 0; i < chars.length; i++) {
			// A non-ASCII character adds one comma-separated entry per reading, or an empty group
			// if it has none. An ASCII character, including a space, is copied as is, so a space
			// in the source only yields empty groups that add nothing to the combinations.
			if (chars[i] > 128) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);

					if (pinyins != null) {
						for (int j = 0; j < pinyins.length; ++j) {
							buffer.append(pinyins[j].charAt(0));
							if (j != pinyins.length - 1) {
								buffer.append(',');
							}
						}
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			else {
				buffer.append(chars[i]);
			}
			buffer.append(' ');
		}

		return joinCombinations(parseCombinations(buffer.toString()));
	}

	// 取得所有读音的全拼组合，以逗号分隔
	public static String getPinyinCombinations(String source) {
		StringBuffer buffer = new StringBuffer();
		char[] chars = source.toCharArray();

		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);

		for (int i = 0; i < chars.length; i++) {
			if (chars[i] > 128) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);

					if (pinyins != null) {
						for (int j = 0; j < pinyins.length; ++j) {
							buffer.append(pinyins[j]);
							if (j != pinyins.length - 1) {
								buffer.append(',');
							}
						}
					}
				}
				catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			else {
				buffer.append(chars[i]);
			}
			buffer.append(' ');
		}

		return joinCombinations(parseCombinations(buffer.toString()));
	}

	// 按空格分组，组内以逗号分隔的各项计数存入Map
	private static List<Map<String, Integer>> parseCombinations(String source) {
		List<Map<String, Integer>> list = new ArrayList<Map<String, Integer>>();
		// split drops trailing empty strings, so the last separator adds no group; an empty source
		// still gives one group holding the empty string.
		String[] groups = source.split(" ");

		for (String g : groups) {
			String[] items = g.split(",");
			Map<String, Integer> m = new Hashtable<String, Integer>();

			// Repeated items, such as two readings with the same initial, collapse into one key
			// whose count rises; joinCombinations reads only the keys.
			for (String s : items) {
				Integer deep = m.get(s);
				if (deep == null)
					m.put(s, new Integer(1));
				else {
					m.remove(s);
					m.put(s, deep + 1);
				}
			}

			list.add(m);
		}

		return list;
	}

	// 将各组的项依次两两连接，返回以逗号分隔的全部组合
	private static String joinCombinations(List<Map<String, Integer>> list) {
		Map<String, Integer> prevList = null;
		Map<String, Integer> curList = null;

		for (int i = 0; i < list.size(); ++i) {
			// Each pass joins every earlier combination with every item of the current group, so
			// groups {z, c} then {g} give {zg, cg}. Sizes multiply: three characters with two
			// readings each give 8 combinations.
			curList = new Hashtable<String, Integer>();

			if (prevList != null) {
				for (String s : prevList.keySet()) {
					for (String s2 : list.get(i).keySet()) {
						curList.put(s + s2, 1);
					}
				}

				if (curList != null && curList.size() > 0)
					prevList.clear();
			} else {
				for (String s : list.get(i).keySet()) {
					curList.put(s, 1);
				}
			}

			if (curList != null && curList.size() > 0)
				prevList = curList;
		}

		String result = "";

		if (prevList != null) {
			Set<String> keys = prevList.keySet();

			// Hashtable iteration order is unspecified, so the order of combinations in the output
			// is not fixed; an empty list yields "".
			for (String s : keys) {
				result += (s + ',');
			}
		}

		return result.length() > 0 ? result.substring(0, result.length() - 1)
				: result;
	}
}
