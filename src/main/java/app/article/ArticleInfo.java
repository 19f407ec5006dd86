/*
 * Maps one row of the ZY_InfoArticle table onto 46 public boxed fields and moves those values
 * between several forms. readFrom and writeTo carry them over a BinaryStream. getField and
 * setField reach them by lowercased column name. getFieldAt and toArray reach them by position,
 * and buildTableInfo describes them as a TableDef schema. All of these, and copyInto, walk the
 * fields in the same declaration order, so position i means the same value everywhere. Adding,
 * removing or reordering a field means editing every one of those methods, and the column array
 * size, together.
 */
package app.article;

import java.util.Date;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Record through factory methods (newInstance, newArray), a type code, a validity check
 * and the stream and JSON hooks, so code that holds only a Record can create and fill instances of
 * this class.
 */
public class ArticleInfo implements Record {
	/**
	 * Every field starts as null, and boxed types are used so that null can stand for an unset
	 * value. The declaration order here is the order used by readFrom, writeTo, getFieldAt,
	 * toArray, copyInto and buildTableInfo.
	 */
	public Long id = null;
	public Long userId = null;
	public Integer isReprint = null;
	public Integer isSysRepost = null;
	public Long rsId = null;
	public Integer isRecommend = null;
	public Integer articleType = null;
	/**
	 * Stored in column img1, a 64-character string column that buildTableInfo marks not nullable.
	 */
	public String coverImage = null;
	/**
	 * Backed by column sort01, so name lookups must use that key, not the field name.
	 */
	public Long sort = null;
	/**
	 * The only Date field; it pairs with readDate/writeDate and with the one column typed
	 * DateTime.
	 */
	public Date createTime = null;
	public Integer crowdCategory = null;
	public Integer treasureCategory = null;
	public Integer insInfoCategory = null;
	public Integer insTypeCategory = null;
	public Integer articleCategory = null;
	public String title = null;
	public String videoUrl = null;
	public String description = null;
	public String content = null;
	public String json = null;
	public Integer isDraft = null;
	public String author = null;
	/**
	 * From here, four numbered groups of five sort values follow: first the unnumbered set, then
	 * the sets ending in 2, 3 and 4. Each group keeps the same inner order (crowd, treasure,
	 * insInfo, insType, article), and every method repeats that pattern.
	 */
	public Long crowdSort = null;
	public Long treasureSort = null;
	public Long insInfoSort = null;
	public Long insTypeSort = null;
	public Long articleSort = null;
	public Long crowdSort2 = null;
	public Long treasureSort2 = null;
	public Long insInfoSort2 = null;
	public Long insTypeSort2 = null;
	public Long articleSort2 = null;
	public Long crowdSort3 = null;
	public Long treasureSort3 = null;
	public Long insInfoSort3 = null;
	public Long insTypeSort3 = null;
	public Long articleSort3 = null;
	public Long crowdSort4 = null;
	public Long treasureSort4 = null;
	public Long insInfoSort4 = null;
	public Long insTypeSort4 = null;
	public Long articleSort4 = null;
	/**
	 * The last three fields after the sort groups are sourceUrl, isDel and haveVideo, with
	 * articleAd closing the order at position 45.
	 */
	public String sourceUrl = null;
	public Integer isDel = null;
	public Integer haveVideo = null;
	public Long articleAd = null;
	@Override
	public int typeId() {
		return 46;
	}
	@Override
	public Record newInstance() {
		return new ArticleInfo();
	}
	@Override
	public boolean isValid() {
		return true;
	}
	@Override
	public Record[] newArray(int capacity) {
		return new ArticleInfo[capacity];
	}
	@Override
	public void readFrom(BinaryStream stream) {
		id = stream.readLong();
		userId = stream.readLong();
		isReprint = stream.readInt();
		isSysRepost = stream.readInt();
		rsId = stream.readLong();
		isRecommend = stream.readInt();
		articleType = stream.readInt();
		coverImage = stream.readString();
		sort = stream.readLong();
		createTime = stream.readDate();
		crowdCategory = stream.readInt();
		treasureCategory = stream.readInt();
		insInfoCategory = stream.readInt();
		insTypeCategory = stream.readInt();
		articleCategory = stream.readInt();
		title = stream.readString();
		videoUrl = stream.readString();
		description = stream.readString();
		content = stream.readString();
		json = stream.readString();
		isDraft = stream.readInt();
		author = stream.readString();
		crowdSort = stream.readLong();
		treasureSort = stream.readLong();
		insInfoSort = stream.readLong();
		insTypeSort = stream.readLong();
		articleSort = stream.readLong();
		crowdSort2 = stream.readLong();
		treasureSort2 = stream.readLong();
		insInfoSort2 = stream.readLong();
		insTypeSort2 = stream.readLong();
		articleSort2 = stream.readLong();
		crowdSort3 = stream.readLong();
		treasureSort3 = stream.readLong();
		insInfoSort3 = stream.readLong();
		insTypeSort3 = stream.readLong();
		articleSort3 = stream.readLong();
		crowdSort4 = stream.readLong();
		treasureSort4 = stream.readLong();
		insInfoSort4 = stream.readLong();
		insTypeSort4 = stream.readLong();
		articleSort4 = stream.readLong();
		sourceUrl = stream.readString();
		isDel = stream.readInt();
		haveVideo = stream.readInt();
		articleAd = stream.readLong();
	}
	@Override
	public void writeTo(BinaryStream stream) {
		// Runs before the first write, so whatever it checks is settled before any value of this
		// record reaches the stream.
		BinaryStream.checkFieldCount(this);
		// The write sequence mirrors readFrom line for line. A record written here and read back
		// into a new instance restores each field, but moving or retyping one line in only one of
		// the two methods shifts every value after it.
		stream.writeLong(id);
		stream.writeLong(userId);
		stream.writeInt(isReprint);
		stream.writeInt(isSysRepost);
		stream.writeLong(rsId);
		stream.writeInt(isRecommend);
		stream.writeInt(articleType);
		stream.writeString(coverImage);
		stream.writeLong(sort);
		stream.writeDate(createTime);
		stream.writeInt(crowdCategory);
		stream.writeInt(treasureCategory);
		stream.writeInt(insInfoCategory);
		stream.writeInt(insTypeCategory);
		stream.writeInt(articleCategory);
		stream.writeString(title);
		stream.writeString(videoUrl);
		stream.writeString(description);
		stream.writeString(content);
		stream.writeString(json);
		stream.writeInt(isDraft);
		stream.writeString(author);
		stream.writeLong(crowdSort);
		stream.writeLong(treasureSort);
		stream.writeLong(insInfoSort);
		stream.writeLong(insTypeSort);
		stream.writeLong(articleSort);
		stream.writeLong(crowdSort2);
		stream.writeLong(treasureSort2);
		stream.writeLong(insInfoSort2);
		stream.writeLong(insTypeSort2);
		stream.writeLong(articleSort2);
		stream.writeLong(crowdSort3);
		stream.writeLong(treasureSort3);
		stream.writeLong(insInfoSort3);
		stream.writeLong(insTypeSort3);
		stream.writeLong(articleSort3);
		stream.writeLong(crowdSort4);
		stream.writeLong(treasureSort4);
		stream.writeLong(insInfoSort4);
		stream.writeLong(insTypeSort4);
		stream.writeLong(articleSort4);
		stream.writeString(sourceUrl);
		stream.writeInt(isDel);
		stream.writeInt(haveVideo);
		stream.writeLong(articleAd);
	}
	// Looks up a field by its column name, ignoring case.
	public Object getField(String fieldName) {
		// The key is lowercased before matching, so the mixed-case names from buildTableInfo all
		// hit a case. For example, getField("CrowdSort2") becomes "crowdsort2" and returns
		// crowdSort2. A null name throws NullPointerException at toLowerCase. An unknown name
		// falls through to null, which looks the same as a known field that is unset.
		switch(fieldName.toLowerCase()){
		case "id0":
			return id;
		case "uid":
			return userId;
		case "isreprint":
			return isReprint;
		case "issysre":
			return isSysRepost;
		case "rsid":
			return rsId;
		case "isrecommend":
			return isRecommend;
		case "articletype":
			return articleType;
		case "img1":
			return coverImage;
		case "sort01":
			return sort;
		// The one key containing an underscore, matching the create_time column.
		case "create_time":
			return createTime;
		case "crowdcategory":
			return crowdCategory;
		case "treasurecategory":
			return treasureCategory;
		case "insinfocategory":
			return insInfoCategory;
		case "instypecategory":
			return insTypeCategory;
		case "articlecategory":
			return articleCategory;
		case "title0":
			return title;
		case "videourl":
			return videoUrl;
		case "desc0":
			return description;
		case "content0":
			return content;
		case "json0":
			return json;
		case "isdraft":
			return isDraft;
		case "author0":
			return author;
		case "crowdsort":
			return crowdSort;
		case "treasuresort":
			return treasureSort;
		case "insinfosort":
			return insInfoSort;
		case "instypesort":
			return insTypeSort;
		case "articlesort":
			return articleSort;
		case "crowdsort2":
			return crowdSort2;
		case "treasuresort2":
			return treasureSort2;
		case "insinfosort2":
			return insInfoSort2;
		case "instypesort2":
			return insTypeSort2;
		case "articlesort2":
			return articleSort2;
		case "crowdsort3":
			return crowdSort3;
		case "treasuresort3":
			return treasureSort3;
		case "insinfosort3":
			return insInfoSort3;
		case "instypesort3":
			return insTypeSort3;
		case "articlesort3":
			return articleSort3;
		case "crowdsort4":
			return crowdSort4;
		case "treasuresort4":
			return treasureSort4;
		case "insinfosort4":
			return insInfoSort4;
		case "instypesort4":
			return insTypeSort4;
		case "articlesort4":
			return articleSort4;
		case "sourceurl":
			return sourceUrl;
		case "isdel":
			return isDel;
		case "havevideo":
			return haveVideo;
		case "articlead":
			return articleAd;
		}
		return null;
	}
	public void setField(String fieldName, Object value) {
		// Lowercases the key as getField does and ignores unknown names silently. The casts set
		// the accepted types: (long)value needs a Long, (int)value needs an Integer, and a null
		// value for either throws NullPointerException while unboxing. The String and Date casts
		// accept null. For example, setField("SORT01", 5L) stores 5 in sort, but
		// setField("sort01", 5) throws ClassCastException because 5 is boxed as an Integer.
		switch(fieldName.toLowerCase()){
		case "id0":
			// Assigning the unboxed long back into a Long field reboxes it, so the field never
			// holds the caller's own object.
			id = (long)value;
			break;
		case "uid":
			userId = (long)value;
			break;
		case "isreprint":
			isReprint = (int)value;
			break;
		case "issysre":
			isSysRepost = (int)value;
			break;
		case "rsid":
			rsId = (long)value;
			break;
		case "isrecommend":
			isRecommend = (int)value;
			break;
		case "articletype":
			articleType = (int)value;
			break;
		case "img1":
			coverImage = (String)value;
			break;
		case "sort01":
			sort = (long)value;
			break;
		case "create_time":
			// A Date is mutable and only the reference is stored, so later changes to the caller's
			// Date show up in this record.
			createTime = (Date)value;
			break;
		case "crowdcategory":
			crowdCategory = (int)value;
			break;
		case "treasurecategory":
			treasureCategory = (int)value;
			break;
		case "insinfocategory":
			insInfoCategory = (int)value;
			break;
		case "instypecategory":
			insTypeCategory = (int)value;
			break;
		case "articlecategory":
			articleCategory = (int)value;
			break;
		case "title0":
			title = (String)value;
			break;
		case "videourl":
			videoUrl = (String)value;
			break;
		case "desc0":
			description = (String)value;
			break;
		case "content0":
			content = (String)value;
			break;
		case "json0":
			json = (String)value;
			break;
		case "isdraft":
			isDraft = (int)value;
			break;
		case "author0":
			author = (String)value;
			break;
		case "crowdsort":
			crowdSort = (long)value;
			break;
		case "treasuresort":
			treasureSort = (long)value;
			break;
		case "insinfosort":
			insInfoSort = (long)value;
			break;
		case "instypesort":
			insTypeSort = (long)value;
			break;
		case "articlesort":
			articleSort = (long)value;
			break;
		case "crowdsort2":
			crowdSort2 = (long)value;
			break;
		case "treasuresort2":
			treasureSort2 = (long)value;
			break;
		case "insinfosort2":
			insInfoSort2 = (long)value;
			break;
		case "instypesort2":
			insTypeSort2 = (long)value;
			break;
		case "articlesort2":
			articleSort2 = (long)value;
			break;
		case "crowdsort3":
			crowdSort3 = (long)value;
			break;
		case "treasuresort3":
			treasureSort3 = (long)value;
			break;
		case "insinfosort3":
			insInfoSort3 = (long)value;
			break;
		case "instypesort3":
			insTypeSort3 = (long)value;
			break;
		case "articlesort3":
			articleSort3 = (long)value;
			break;
		case "crowdsort4":
			crowdSort4 = (long)value;
			break;
		case "treasuresort4":
			treasureSort4 = (long)value;
			break;
		case "insinfosort4":
			insInfoSort4 = (long)value;
			break;
		case "instypesort4":
			insTypeSort4 = (long)value;
			break;
		case "articlesort4":
			articleSort4 = (long)value;
			break;
		case "sourceurl":
			sourceUrl = (String)value;
			break;
		case "isdel":
			isDel = (int)value;
			break;
		case "havevideo":
			haveVideo = (int)value;
			break;
		case "articlead":
			articleAd = (long)value;
			break;
		}
	}
	@Override
	public boolean loadJson(JSONObject json) {
		// Reports failure only through the return value: a JSONException from fillJson becomes
		// false, and any other outcome returns true.
		try {
			fillJson(json);
		} catch (JSONException e) {
			return false;
		}
		return true;
	}
	@Override
	public void toJson(JSONObject json) {
	}
	@Override
	public void fillJson(JSONObject json) throws JSONException {
	}
	public Object getFieldAt(int index) {
		// Positions run 0 to 45 and follow the declaration order. For example, getFieldAt(9)
		// returns createTime, which buildTableInfo places at columns[9] under the name
		// create_time. A negative or too-large index returns null rather than throwing.
		switch(index){
		case 0:
			return id;
		case 1:
			return userId;
		case 2:
			return isReprint;
		case 3:
			return isSysRepost;
		case 4:
			return rsId;
		case 5:
			return isRecommend;
		case 6:
			return articleType;
		case 7:
			return coverImage;
		case 8:
			return sort;
		case 9:
			return createTime;
		case 10:
			return crowdCategory;
		case 11:
			return treasureCategory;
		case 12:
			return insInfoCategory;
		case 13:
			return insTypeCategory;
		case 14:
			return articleCategory;
		case 15:
			return title;
		case 16:
			return videoUrl;
		case 17:
			return description;
		case 18:
			return content;
		case 19:
			return json;
		case 20:
			return isDraft;
		case 21:
			return author;
		case 22:
			return crowdSort;
		case 23:
			return treasureSort;
		case 24:
			return insInfoSort;
		case 25:
			return insTypeSort;
		case 26:
			return articleSort;
		case 27:
			return crowdSort2;
		case 28:
			return treasureSort2;
		case 29:
			return insInfoSort2;
		case 30:
			return insTypeSort2;
		case 31:
			return articleSort2;
		case 32:
			return crowdSort3;
		case 33:
			return treasureSort3;
		case 34:
			return insInfoSort3;
		case 35:
			return insTypeSort3;
		case 36:
			return articleSort3;
		case 37:
			return crowdSort4;
		case 38:
			return treasureSort4;
		case 39:
			return insInfoSort4;
		case 40:
			return insTypeSort4;
		case 41:
			return articleSort4;
		case 42:
			return sourceUrl;
		case 43:
			return isDel;
		case 44:
			return haveVideo;
		case 45:
			return articleAd;
		}
		return null;
	}
	/**
	 * Builds a fresh array on each call. Storing into its slots does not change this record, but
	 * the String and Date elements are the same objects the fields hold.
	 */
	public Object[] toArray() {
		// Element i equals getFieldAt(i) and corresponds to table.columns[i] from buildTableInfo.
		return new Object[]{
				id,
				userId,
				isReprint,
				isSysRepost,
				rsId,
				isRecommend,
				articleType,
				coverImage,
				sort,
				createTime,
				crowdCategory,
				treasureCategory,
				insInfoCategory,
				insTypeCategory,
				articleCategory,
				title,
				videoUrl,
				description,
				content,
				json,
				isDraft,
				author,
				crowdSort,
				treasureSort,
				insInfoSort,
				insTypeSort,
				articleSort,
				crowdSort2,
				treasureSort2,
				insInfoSort2,
				insTypeSort2,
				articleSort2,
				crowdSort3,
				treasureSort3,
				insInfoSort3,
				insTypeSort3,
				articleSort3,
				crowdSort4,
				treasureSort4,
				insInfoSort4,
				insTypeSort4,
				articleSort4,
				sourceUrl,
				isDel,
				haveVideo,
				articleAd};
	}
	/**
	 * Copies each of the 46 fields by assignment, which makes a shallow copy: des ends up sharing
	 * src's String and Date objects, and a later change to the shared Date is seen through both. A
	 * null src or des throws NullPointerException at the first assignment, and passing the same
	 * object twice leaves it unchanged.
	 */
	public static void copyInto(ArticleInfo src,ArticleInfo des) {
		des.id = src.id;
		des.userId = src.userId;
		des.isReprint = src.isReprint;
		des.isSysRepost = src.isSysRepost;
		des.rsId = src.rsId;
		des.isRecommend = src.isRecommend;
		des.articleType = src.articleType;
		des.coverImage = src.coverImage;
		des.sort = src.sort;
		des.createTime = src.createTime;
		des.crowdCategory = src.crowdCategory;
		des.treasureCategory = src.treasureCategory;
		des.insInfoCategory = src.insInfoCategory;
		des.insTypeCategory = src.insTypeCategory;
		des.articleCategory = src.articleCategory;
		des.title = src.title;
		des.videoUrl = src.videoUrl;
		des.description = src.description;
		des.content = src.content;
		des.json = src.json;
		des.isDraft = src.isDraft;
		des.author = src.author;
		des.crowdSort = src.crowdSort;
		des.treasureSort = src.treasureSort;
		des.insInfoSort = src.insInfoSort;
		des.insTypeSort = src.insTypeSort;
		des.articleSort = src.articleSort;
		des.crowdSort2 = src.crowdSort2;
		des.treasureSort2 = src.treasureSort2;
		des.insInfoSort2 = src.insInfoSort2;
		des.insTypeSort2 = src.insTypeSort2;
		des.articleSort2 = src.articleSort2;
		des.crowdSort3 = src.crowdSort3;
		des.treasureSort3 = src.treasureSort3;
		des.insInfoSort3 = src.insInfoSort3;
		des.insTypeSort3 = src.insTypeSort3;
		des.articleSort3 = src.articleSort3;
		des.crowdSort4 = src.crowdSort4;
		des.treasureSort4 = src.treasureSort4;
		des.insInfoSort4 = src.insInfoSort4;
		des.insTypeSort4 = src.insTypeSort4;
		des.articleSort4 = src.articleSort4;
		des.sourceUrl = src.sourceUrl;
		des.isDel = src.isDel;
		des.haveVideo = src.haveVideo;
		des.articleAd = src.articleAd;
	}
	
	/**
	 * Builds a new TableDef on each call, with one ColumnDef per field in declaration order.
	 * Lowercasing columns[i].name gives exactly the key getField and setField use for the value at
	 * getFieldAt(i), as with "ArticleAD" becoming "articlead".
	 */
	public static TableDef buildTableInfo() {
		TableDef table = new TableDef();
		table.tableName = "ZY_InfoArticle";
		// The size must equal the field count. With 46 slots, indices 0 to 45 line up with
		// getFieldAt and toArray; a smaller array would throw on the last assignment, and a larger
		// one would leave trailing null columns.
		table.columns = new ColumnDef[46];
		ColumnDef field = new ColumnDef();
		// The first column, and one of six marked not nullable; the others are img1,
		// CrowdCategory, TreasureCategory, title0 and desc0.
		field.name = "ID0";
		// Type and precision follow a fixed pattern here: every long column uses precision 18,
		// every int column 10, and every string column 0 with its size carried in length instead.
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		// Every column in this method sets index to 0, including this first one.
		field.index = 0;
		field.nullable = false;
		table.columns[0] = field;
		// A new ColumnDef is needed for every slot. Reusing the previous object would leave every
		// slot pointing at one definition carrying the last column's settings.
		field = new ColumnDef();
		field.name = "uid";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[1] = field;
		field = new ColumnDef();
		field.name = "isReprint";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[2] = field;
		field = new ColumnDef();
		field.name = "isSysRe";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[3] = field;
		field = new ColumnDef();
		field.name = "rsID";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[4] = field;
		field = new ColumnDef();
		field.name = "isRecommend";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[5] = field;
		field = new ColumnDef();
		field.name = "ArticleType";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[6] = field;
		field = new ColumnDef();
		field.name = "img1";
		field.type = "string";
		field.length = 64;
		field.precision = 0;
		field.scale = 0;
		field.index = 0;
		// Not nullable even though coverImage starts as null, so a record stored through this
		// schema needs it set first.
		field.nullable = false;
		table.columns[7] = field;
		field = new ColumnDef();
		field.name = "sort01";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[8] = field;
		field = new ColumnDef();
		field.name = "create_time";
		// Typed DateTime rather than long or int, with length and precision both 0.
		field.type = "DateTime";
		field.length = 0;
		field.precision = 0;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[9] = field;
		field = new ColumnDef();
		field.name = "CrowdCategory";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		// CrowdCategory and TreasureCategory are the only int columns marked not nullable.
		field.nullable = false;
		table.columns[10] = field;
		field = new ColumnDef();
		field.name = "TreasureCategory";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = false;
		table.columns[11] = field;
		field = new ColumnDef();
		field.name = "InsInfoCategory";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[12] = field;
		field = new ColumnDef();
		field.name = "InsTypeCategory";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[13] = field;
		field = new ColumnDef();
		field.name = "articleCategory";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[14] = field;
		field = new ColumnDef();
		field.name = "title0";
		field.type = "string";
		field.length = 64;
		field.precision = 0;
		field.scale = 0;
		field.index = 0;
		// title0 and img1 share the 64-character length, and both are required.
		field.nullable = false;
		table.columns[15] = field;
		field = new ColumnDef();
		field.name = "videoUrl";
		field.type = "string";
		field.length = 256;
		field.precision = 0;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[16] = field;
		field = new ColumnDef();
		field.name = "desc0";
		field.type = "string";
		// The longest bounded string column; author0 at 32 is the shortest, and videoUrl and
		// sourceUrl sit at 256.
		field.length = 512;
		field.precision = 0;
		field.scale = 0;
		field.index = 0;
		field.nullable = false;
		table.columns[17] = field;
		field = new ColumnDef();
		field.name = "content0";
		field.type = "string";
		// content0 and json0 are the only columns whose length is Integer.MAX_VALUE; every other
		// string column has a fixed bound between 32 and 512.
		field.length = Integer.MAX_VALUE;
		field.precision = 0;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[18] = field;
		field = new ColumnDef();
		field.name = "json0";
		field.type = "string";
		field.length = Integer.MAX_VALUE;
		field.precision = 0;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[19] = field;
		field = new ColumnDef();
		field.name = "isDraft";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[20] = field;
		field = new ColumnDef();
		field.name = "author0";
		field.type = "string";
		field.length = 32;
		field.precision = 0;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[21] = field;
		field = new ColumnDef();
		// The five sort columns of each numbered group appear in the same order as their fields,
		// which keeps columns 22 through 41 aligned with getFieldAt.
		field.name = "CrowdSort";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[22] = field;
		field = new ColumnDef();
		field.name = "TreasureSort";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[23] = field;
		field = new ColumnDef();
		field.name = "InsInfoSort";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[24] = field;
		field = new ColumnDef();
		field.name = "InsTypeSort";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[25] = field;
		field = new ColumnDef();
		field.name = "articleSort";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[26] = field;
		field = new ColumnDef();
		field.name = "CrowdSort2";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[27] = field;
		field = new ColumnDef();
		field.name = "TreasureSort2";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[28] = field;
		field = new ColumnDef();
		field.name = "InsInfoSort2";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[29] = field;
		field = new ColumnDef();
		field.name = "InsTypeSort2";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[30] = field;
		field = new ColumnDef();
		field.name = "articleSort2";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[31] = field;
		field = new ColumnDef();
		field.name = "CrowdSort3";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[32] = field;
		field = new ColumnDef();
		field.name = "TreasureSort3";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[33] = field;
		field = new ColumnDef();
		field.name = "InsInfoSort3";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[34] = field;
		field = new ColumnDef();
		field.name = "InsTypeSort3";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[35] = field;
		field = new ColumnDef();
		field.name = "articleSort3";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[36] = field;
		field = new ColumnDef();
		field.name = "CrowdSort4";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[37] = field;
		field = new ColumnDef();
		field.name = "TreasureSort4";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[38] = field;
		field = new ColumnDef();
		field.name = "InsInfoSort4";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[39] = field;
		field = new ColumnDef();
		field.name = "InsTypeSort4";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[40] = field;
		field = new ColumnDef();
		field.name = "articleSort4";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[41] = field;
		field = new ColumnDef();
		field.name = "sourceUrl";
		field.type = "string";
		field.length = 256;
		field.precision = 0;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[42] = field;
		field = new ColumnDef();
		field.name = "isDel";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[43] = field;
		field = new ColumnDef();
		field.name = "haveVideo";
		field.type = "int";
		field.length = 0;
		field.precision = 10;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[44] = field;
		field = new ColumnDef();
		// The last column, at index 45, matching articleAd as the final value read, written and
		// returned by getFieldAt.
		field.name = "ArticleAD";
		field.type = "long";
		field.length = 0;
		field.precision = 18;
		field.scale = 0;
		field.index = 0;
		field.nullable = true;
		table.columns[45] = field;
		// The table is returned with count set to 0; building the schema does not load any rows.
		table.count = 0;
		return table;
	}
}
