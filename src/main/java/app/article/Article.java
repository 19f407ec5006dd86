package app.article;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;
import app.util.DateUtil;

/**
 * One row of table ZY_InfoArticle with 46 columns. readFrom, writeTo, getFieldAt, getValues and
 * buildTableInfo all use the same column order, from ID0 at 0 to ArticleAD at 45. Adding, removing
 * or moving a column means changing all five together, plus the 46 in getValues and
 * buildTableInfo.
 */
public class Article implements Record {
	public long id;//	long	18	0	false	false	ID0							
	public long uid;//	long	18	0	true	false	uid															
	public int isReprint;//	int	10	0	true	false	isReprint																
	public int isSysRe;//	int	10	0	true	false	isSysRe																
    public long rsId;//	long	18	0	true	false	rsID							
    public int isRecommend;//	int	10	0	true	false	isRecommend																
    public int articleType;//	int	10	0	true	false	ArticleType																
    /**
     * String fields start as "" so a fresh instance writes and serialises empty text rather than
     * null.
     */
    public String img = "";//	string	64	0	false	false	img1															
    public long sort;//	long	18	0	true	false	sort01																		
    /**
     * createTime is the only reference field that starts null on a new instance. It stays null
     * until assigned, read from a stream, or set by toJson.
     */
    public Date createTime;//	DateTime	0	0	true	false	create_time									
    public int crowdCategory;//	int	10	0	false	false	CrowdCategory																
    public int treasureCategory;//	int	10	0	false	false	TreasureCategory																
    public int insInfoCategory;//	int	10	0	true	false	InsInfoCategory																
    public int insTypeCategory;//	int	10	0	true	false	InsTypeCategory																
    public int articleCategory;//	int	10	0	true	false	articleCategory																
    public String title = "";//	string	64	0	false	false	title0															
    public String videoUrl = "";//	string	256	0	true	false	videoUrl																			
    public String desc = "";//	string	512	0	false	false	desc0															
    public String content = "";//	string	0	0	true	false	content0																				
    public String json = "";//	string	0	0	true	false	json0																				
    public int isDraft;//	int	10	0	true	false	isDraft																
    public String author = "";//	string	32	0	true	false	author0																				
    public long crowdSort;//	long	18	0	true	false	CrowdSort																		
    public long treasureSort;//	long	18	0	true	false	TreasureSort																		
    public long insInfoSort;//	long	18	0	true	false	InsInfoSort																		
    public long insTypeSort;//	long	18	0	true	false	InsTypeSort																		
    public long articleSort;//	long	18	0	true	false	articleSort																		
    public long crowdSort2;//	long	18	0	true	false	CrowdSort2																		
    public long treasureSort2;//	long	18	0	true	false	TreasureSort2																		
    public long insInfoSort2;//	long	18	0	true	false	InsInfoSort2																		
    public long insTypeSort2;//	long	18	0	true	false	InsTypeSort2																		
    public long articleSort2;//	long	18	0	true	false	articleSort2																		
    public long crowdSort3;//	long	18	0	true	false	CrowdSort3																		
    public long treasureSort3;//	long	18	0	true	false	TreasureSort3																		
    public long insInfoSort3;//	long	18	0	true	false	InsInfoSort3																		
    public long insTypeSort3;//	long	18	0	true	false	InsTypeSort3																		
    public long articleSort3;//	long	18	0	true	false	articleSort3																		
    public long crowdSort4;//	long	18	0	true	false	CrowdSort4																		
    public long treasureSort4;//	long	18	0	true	false	TreasureSort4																		
    public long insInfoSort4;//	long	18	0	true	false	InsInfoSort4																		
    public long insTypeSort4;//	long	18	0	true	false	InsTypeSort4																		
    public long articleSort4;//	long	18	0	true	false	articleSort4																		
    public String sourceUrl = "";//	string	256	0	true	false	sourceUrl																			
    public int isDel;//	int	10	0	true	false	isDel																
    public int haveVideo;//	int	10	0	true	false	haveVideo																
	/**
	 * Added after haveVideo and handled last in every method; its JSON and column name is
	 * "ArticleAD".
	 */
	public long articleAd;//long	18	0	true	false	ArticleAD
	
	/**
	 * Factory for a blank record that readFrom or toJson then fills.
	 */
	@Override
	public Record newInstance() {
		return new Article();
	}
	
	/**
	 * Returns an array of the given size whose slots are all null.
	 */
	@Override
	public Record[] newArray(int size) {
		return new Article[size];
	}
	
	/**
	 * Reads values by position, in exactly the order writeTo writes them. Reordering, inserting or
	 * dropping one read shifts every value after it into the wrong field.
	 */
	@Override
	public void readFrom( final BinaryStream stream ) {
		id = stream.readLong();//	long	18	0	false	false	ID0							
		uid = stream.readLong();//	long	18	0	true	false	uid															
		isReprint = stream.readInt();//	int	10	0	true	false	isReprint																
		isSysRe = stream.readInt();//	int	10	0	true	false	isSysRe																
	    rsId = stream.readLong();//	long	18	0	true	false	rsID							
	    isRecommend = stream.readInt();//	int	10	0	true	false	isRecommend																
	    articleType = stream.readInt();//	int	10	0	true	false	ArticleType																
	    img = stream.readString();//	string	64	0	false	false	img1															
	    sort = stream.readLong();//	long	18	0	true	false	sort01																		
	    createTime = stream.readDate();//	DateTime	0	0	true	false	create_time									
	    crowdCategory = stream.readInt();//	int	10	0	false	false	CrowdCategory																
	    treasureCategory = stream.readInt();//	int	10	0	false	false	TreasureCategory																
	    insInfoCategory = stream.readInt();//	int	10	0	true	false	InsInfoCategory																
	    insTypeCategory = stream.readInt();//	int	10	0	true	false	InsTypeCategory																
	    articleCategory = stream.readInt();//	int	10	0	true	false	articleCategory																
	    title = stream.readString();//	string	64	0	false	false	title0															
	    videoUrl = stream.readString();//	string	256	0	true	false	videoUrl																			
	    desc = stream.readString();//	string	512	0	false	false	desc0															
	    content = stream.readString();//	string	0	0	true	false	content0																				
	    json = stream.readString();//	string	0	0	true	false	json0																				
	    isDraft = stream.readInt();//	int	10	0	true	false	isDraft																
	    author = stream.readString();//	string	32	0	true	false	author0																				
	    crowdSort = stream.readLong();//	long	18	0	true	false	CrowdSort																		
	    treasureSort = stream.readLong();//	long	18	0	true	false	TreasureSort																		
	    insInfoSort = stream.readLong();//	long	18	0	true	false	InsInfoSort																		
	    insTypeSort = stream.readLong();//	long	18	0	true	false	InsTypeSort																		
	    articleSort = stream.readLong();//	long	18	0	true	false	articleSort																		
	    crowdSort2 = stream.readLong();//	long	18	0	true	false	CrowdSort2																		
	    treasureSort2 = stream.readLong();//	long	18	0	true	false	TreasureSort2																		
	    insInfoSort2 = stream.readLong();//	long	18	0	true	false	InsInfoSort2																		
	    insTypeSort2 = stream.readLong();//	long	18	0	true	false	InsTypeSort2																		
	    articleSort2 = stream.readLong();//	long	18	0	true	false	articleSort2																		
	    crowdSort3 = stream.readLong();//	long	18	0	true	false	CrowdSort3																		
	    treasureSort3 = stream.readLong();//	long	18	0	true	false	TreasureSort3																		
	    insInfoSort3 = stream.readLong();//	long	18	0	true	false	InsInfoSort3																		
	    insTypeSort3 = stream.readLong();//	long	18	0	true	false	InsTypeSort3																		
	    articleSort3 = stream.readLong();//	long	18	0	true	false	articleSort3																		
	    crowdSort4 = stream.readLong();//	long	18	0	true	false	CrowdSort4																		
	    treasureSort4 = stream.readLong();//	long	18	0	true	false	TreasureSort4																		
	    insInfoSort4 = stream.readLong();//	long	18	0	true	false	InsInfoSort4																		
	    insTypeSort4 = stream.readLong();//	long	18	0	true	false	InsTypeSort4																		
	    articleSort4 = stream.readLong();//	long	18	0	true	false	articleSort4																		
	    sourceUrl = stream.readString();//	string	256	0	true	false	sourceUrl																			
	    isDel = stream.readInt();//	int	10	0	true	false	isDel																
	    haveVideo = stream.readInt();//	int	10	0	true	false	haveVideo																
		articleAd = stream.readLong();
	}
	
	/**
	 * Write order must match readFrom one for one; articleAd is written last, so a new column
	 * appended here must also be read last.
	 */
	@Override
	public void writeTo( final BinaryStream stream ) {
		// Runs before the first value is written.
		BinaryStream.checkFieldCount( this );
		stream.writeLong( id );//	long	18	0	false	false	ID0							
		stream.writeLong( uid );//	long	18	0	true	false	uid															
		stream.writeInt( isReprint );//	int	10	0	true	false	isReprint																
		stream.writeInt( isSysRe );//	int	10	0	true	false	isSysRe																
	    stream.writeLong( rsId );//	long	18	0	true	false	rsID							
	    stream.writeInt( isRecommend );//	int	10	0	true	false	isRecommend																
	    stream.writeInt( articleType );//	int	10	0	true	false	ArticleType																
	    stream.writeString( img );//	string	64	0	false	false	img1															
	    stream.writeLong( sort );//	long	18	0	true	false	sort01																		
	    stream.writeDate( createTime );//	DateTime	0	0	true	false	create_time									
	    stream.writeInt( crowdCategory );//	int	10	0	false	false	CrowdCategory																
	    stream.writeInt( treasureCategory );//	int	10	0	false	false	TreasureCategory																
	    stream.writeInt( insInfoCategory );//	int	10	0	true	false	InsInfoCategory																
	    stream.writeInt( insTypeCategory );//	int	10	0	true	false	InsTypeCategory																
	    stream.writeInt( articleCategory );//	int	10	0	true	false	articleCategory																
	    stream.writeString( title );//	string	64	0	false	false	title0															
	    stream.writeString( videoUrl );//	string	256	0	true	false	videoUrl																			
	    stream.writeString( desc );//	string	512	0	false	false	desc0															
	    stream.writeString( content );//	string	0	0	true	false	content0																				
	    stream.writeString( json );//	string	0	0	true	false	json0																				
	    stream.writeInt( isDraft );//	int	10	0	true	false	isDraft																
	    stream.writeString( author );//	string	32	0	true	false	author0																				
	    stream.writeLong( crowdSort );//	long	18	0	true	false	CrowdSort																		
	    stream.writeLong( treasureSort );//	long	18	0	true	false	TreasureSort																		
	    stream.writeLong( insInfoSort );//	long	18	0	true	false	InsInfoSort																		
	    stream.writeLong( insTypeSort );//	long	18	0	true	false	InsTypeSort																		
	    stream.writeLong( articleSort );//	long	18	0	true	false	articleSort																		
	    stream.writeLong( crowdSort2 );//	long	18	0	true	false	CrowdSort2																		
	    stream.writeLong( treasureSort2 );//	long	18	0	true	false	TreasureSort2																		
	    stream.writeLong( insInfoSort2 );//	long	18	0	true	false	InsInfoSort2																		
	    stream.writeLong( insTypeSort2 );//	long	18	0	true	false	InsTypeSort2																		
	    stream.writeLong( articleSort2 );//	long	18	0	true	false	articleSort2																		
	    stream.writeLong( crowdSort3 );//	long	18	0	true	false	CrowdSort3																		
	    stream.writeLong( treasureSort3 );//	long	18	0	true	false	TreasureSort3																		
	    stream.writeLong( insInfoSort3 );//	long	18	0	true	false	InsInfoSort3																		
	    stream.writeLong( insTypeSort3 );//	long	18	0	true	false	InsTypeSort3																		
	    stream.writeLong( articleSort3 );//	long	18	0	true	false	articleSort3																		
	    stream.writeLong( crowdSort4 );//	long	18	0	true	false	CrowdSort4																		
	    stream.writeLong( treasureSort4 );//	long	18	0	true	false	TreasureSort4																		
	    stream.writeLong( insInfoSort4 );//	long	18	0	true	false	InsInfoSort4																		
	    stream.writeLong( insTypeSort4 );//	long	18	0	true	false	InsTypeSort4																		
	    stream.writeLong( articleSort4 );//	long	18	0	true	false	articleSort4																		
	    stream.writeString( sourceUrl );//	string	256	0	true	false	sourceUrl																			
	    stream.writeInt( isDel );//	int	10	0	true	false	isDel																
	    stream.writeInt( haveVideo );//	int	10	0	true	false	haveVideo																
		stream.writeLong(articleAd);
	}

	
	/**
	 * Looks up a value by column name, not by Java field name, ignoring case. So "title0" or
	 * "TITLE0" both return title, while "title" or "id" fall through to null. A null fieldName
	 * throws NullPointerException at toLowerCase. int and long values come back boxed as Integer
	 * and Long.
	 */
	public Object getField(final String fieldName ) {
		switch ( fieldName.toLowerCase() ) {
			case "id0":
				return id;
			case "uid":
				return uid;
			case "isreprint":
				return isReprint;
			case "issysre":
				return isSysRe;
			case "rsid":
				return rsId;
			case "isrecommend":
				return isRecommend;
			case "articletype":
				return articleType;
			case "img1":
				return img;
			case "sort01":
				return sort;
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
				return desc;
			case "content0":
				return this.content;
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
		// Reached only for names with no matching case. This is the same null that a null String
		// or Date field returns, so callers cannot tell the two apart.
		return null;
	}

	/**
	 * Sets one field by column name, matched the same case-insensitive way as getField. An unknown
	 * name changes nothing and raises no error. The value must be boxed as the exact field type: a
	 * cast like (long)value needs a Long, so passing an Integer for a long column throws
	 * ClassCastException. Null throws NullPointerException on int and long columns, but is stored
	 * as-is in String and Date fields.
	 */
	public void setField(final String fieldName, final Object value ) {
		switch ( fieldName.toLowerCase() ) {
			case "id0":
				id = (long)value;
				break;
			case "uid":
				uid = (long)value;
				break;
			case "isreprint":
				isReprint = (int)value;
				break;
			case "issysre":
				isSysRe = (int)value;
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
				img = (String)value;
				break;
			case "sort01":
				sort = (long)value;
				break;
			case "create_time":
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
				desc = (String)value;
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
	
	/**
	 * Index follows the column order of buildTableInfo: 0 is ID0, 45 is ArticleAD. Any index
	 * outside 0..45, including negatives, returns null.
	 */
	public Object getFieldAt(int index) {
		switch (index) {
			case 0:
				return id;
			case 1:
				return uid;
			case 2:
				return isReprint;
			case 3:
				return isSysRe;
			case 4:
				return rsId;
			case 5:
				return isRecommend;
			case 6:
				return articleType;
			case 7:
				return img;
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
				return desc;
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
	 * Builds a new array on each call, laid out like getFieldAt. Length 46 must equal the number
	 * of columns in buildTableInfo.
	 */
	public Object[] getValues() {
		final Object objs[] = new Object[ 46 ];
		objs[ 0 ] = id;
		objs[ 1 ] = uid;
		objs[ 2 ] = isReprint;
		objs[ 3 ] = isSysRe;
		objs[ 4 ] = rsId;
		objs[ 5 ] = isRecommend;
		objs[ 6 ] = articleType;
		objs[ 7 ] = img;
		objs[ 8 ] = sort;
		objs[ 9 ] = createTime;
		objs[ 10 ] = crowdCategory;
		objs[ 11 ] = treasureCategory;
		objs[ 12 ] = insInfoCategory;
		objs[ 13 ] = insTypeCategory;
		objs[ 14 ] = articleCategory;
		objs[ 15 ] = title;
		objs[ 16 ] = videoUrl;
		objs[ 17 ] = desc;
		objs[ 18 ] = this.content;
		objs[ 19 ] = json;
		objs[ 20 ] = isDraft;
		objs[ 21 ] = author;
		objs[ 22 ] = crowdSort;
		objs[ 23 ] = treasureSort;
		objs[ 24 ] = insInfoSort;
		objs[ 25 ] = insTypeSort;
		objs[ 26 ] = articleSort;
		objs[ 27 ] = crowdSort2;
		objs[ 28 ] = treasureSort2;
		objs[ 29 ] = insInfoSort2;
		objs[ 30 ] = insTypeSort2;
		objs[ 31 ] = articleSort2;
		objs[ 32 ] = crowdSort3;
		objs[ 33 ] = treasureSort3;
		objs[ 34 ] = insInfoSort3;
		objs[ 35 ] = insTypeSort3;
		objs[ 36 ] = articleSort3;
		objs[ 37 ] = crowdSort4;
		objs[ 38 ] = treasureSort4;
		objs[ 39 ] = insInfoSort4;
		objs[ 40 ] = insTypeSort4;
		objs[ 41 ] = articleSort4;
		objs[ 42 ] = sourceUrl;
		objs[ 43 ] = isDel;
		objs[ 44 ] = haveVideo;
	  	objs[45] = articleAd;
		return objs;
	}
	
	/**
	 * Copies every column from src to dst by assignment. dst and src then share the same Date
	 * object for createTime, so changing that Date through one changes it in the other. Null src
	 * or dst throws NullPointerException.
	 */
	public static void copyFields( final Article src, final Article dst ) {
		dst.id = src.id;
		dst.uid = src.uid;
		dst.isReprint = src.isReprint;
		dst.isSysRe = src.isSysRe;
		dst.rsId = src.rsId;
		dst.isRecommend = src.isRecommend;
		dst.articleType = src.articleType;
		dst.img = src.img;
		dst.sort = src.sort;
		dst.createTime = src.createTime;
		dst.crowdCategory = src.crowdCategory;
		dst.treasureCategory = src.treasureCategory;
		dst.insInfoCategory = src.insInfoCategory;
		dst.insTypeCategory = src.insTypeCategory;
		dst.articleCategory = src.articleCategory;
		dst.title = src.title;
		dst.videoUrl = src.videoUrl;
		dst.desc = src.desc;
		dst.content = src.content;
		dst.json = src.json;
		dst.isDraft = src.isDraft;
		dst.author = src.author;
		dst.crowdSort = src.crowdSort;
		dst.treasureSort = src.treasureSort;
		dst.insInfoSort = src.insInfoSort;
		dst.insTypeSort = src.insTypeSort;
		dst.articleSort = src.articleSort;
		dst.crowdSort2 = src.crowdSort2;
		dst.treasureSort2 = src.treasureSort2;
		dst.insInfoSort2 = src.insInfoSort2;
		dst.insTypeSort2 = src.insTypeSort2;
		dst.articleSort2 = src.articleSort2;
		dst.crowdSort3 = src.crowdSort3;
		dst.treasureSort3 = src.treasureSort3;
		dst.insInfoSort3 = src.insInfoSort3;
		dst.insTypeSort3 = src.insTypeSort3;
		dst.articleSort3 = src.articleSort3;
		dst.crowdSort4 = src.crowdSort4;
		dst.treasureSort4 = src.treasureSort4;
		dst.insInfoSort4 = src.insInfoSort4;
		dst.insTypeSort4 = src.insTypeSort4;
		dst.articleSort4 = src.articleSort4;
		dst.sourceUrl = src.sourceUrl;
		dst.isDel = src.isDel;
		dst.haveVideo = src.haveVideo;
		dst.articleAd = src.articleAd;
	}

	@Override
	public boolean loadJson(JSONObject json) {
		try {
			fillJson(json);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Writes only non-default values, keyed by column name. Zero numbers, null or empty strings,
	 * and dates DateUtil.isValidYear rejects are left out. toJson turns those absent keys back
	 * into 0, "" or the minimum date. Numbers are written as JSON strings, e.g. sort 42 becomes
	 * "sort01": "42", not a JSON number.
	 */
	@Override
	public void fillJson(JSONObject json ) throws JSONException {
		// The ""+ prefix turns the number into a string before put.
		if (id != 0) json.put("ID0", ""+id); //	long	18	0	false	false	ID0
		if (uid != 0) json.put("uid", ""+uid); //	long	18	0	true	false	uid
		if (isReprint != 0) json.put("isReprint", ""+isReprint); //	int	10	0	true	false	isReprint
		if (isSysRe != 0) json.put("isSysRe", ""+isSysRe); //	int	10	0	true	false	isSysRe
		if (rsId != 0) json.put("rsID", ""+rsId); //	long	18	0	true	false	rsID
		if (isRecommend != 0) json.put("isRecommend", ""+isRecommend); //	int	10	0	true	false	isRecommend
		if (articleType != 0) json.put("ArticleType", ""+articleType); //	int	10	0	true	false	ArticleType
		if (img != null && img.length()>0) json.put("img1", ""+img); //	string	64	0	false	false	img1
		if (sort != 0) json.put("sort01", ""+sort); //	long	18	0	true	false	sort01
		// create_time is formatted with DateUtil.formatDateTime, and only when
		// DateUtil.isValidYear accepts the value. Otherwise the key is left out.
		if (DateUtil.isValidYear( createTime )) json.put("create_time", DateUtil.formatDateTime( createTime )); //	DateTime	0	0	true	false	create_time
		if (crowdCategory != 0) json.put("CrowdCategory", ""+crowdCategory); //	int	10	0	false	false	CrowdCategory
		if (treasureCategory != 0) json.put("TreasureCategory", ""+treasureCategory); //	int	10	0	false	false	TreasureCategory
		if (insInfoCategory != 0) json.put("InsInfoCategory", ""+insInfoCategory); //	int	10	0	true	false	InsInfoCategory
		if (insTypeCategory != 0) json.put("InsTypeCategory", ""+insTypeCategory); //	int	10	0	true	false	InsTypeCategory
		if (articleCategory != 0) json.put("articleCategory", ""+articleCategory); //	int	10	0	true	false	articleCategory
		if (title != null && title.length()>0) json.put("title0", ""+title); //	string	64	0	false	false	title0
		if (videoUrl != null && videoUrl.length()>0) json.put("videoUrl", ""+videoUrl); //	string	256	0	true	false	videoUrl
		if (desc != null && desc.length()>0) json.put("desc0", ""+desc); //	string	512	0	false	false	desc0
		if (content != null && content.length()>0) json.put("content0", ""+content); //	string	0	0	true	false	content0
		// this.json is the field; the bare json is the JSONObject parameter that this field
		// shadows.
		if (this.json != null && this.json.length()>0) json.put("json0", ""+this.json); //	string	0	0	true	false	json0
		if (isDraft != 0) json.put("isDraft", ""+isDraft); //	int	10	0	true	false	isDraft
		if (author != null && author.length()>0) json.put("author0", ""+author); //	string	32	0	true	false	author0
		if (crowdSort != 0) json.put("CrowdSort", ""+crowdSort); //	long	18	0	true	false	CrowdSort
		if (treasureSort != 0) json.put("TreasureSort", ""+treasureSort); //	long	18	0	true	false	TreasureSort
		if (insInfoSort != 0) json.put("InsInfoSort", ""+insInfoSort); //	long	18	0	true	false	InsInfoSort
		if (insTypeSort != 0) json.put("InsTypeSort", ""+insTypeSort); //	long	18	0	true	false	InsTypeSort
		if (articleSort != 0) json.put("articleSort", ""+articleSort); //	long	18	0	true	false	articleSort
		if (crowdSort2 != 0) json.put("CrowdSort2", ""+crowdSort2); //	long	18	0	true	false	CrowdSort2
		if (treasureSort2 != 0) json.put("TreasureSort2", ""+treasureSort2); //	long	18	0	true	false	TreasureSort2
		if (insInfoSort2 != 0) json.put("InsInfoSort2", ""+insInfoSort2); //	long	18	0	true	false	InsInfoSort2
		if (insTypeSort2 != 0) json.put("InsTypeSort2", ""+insTypeSort2); //	long	18	0	true	false	InsTypeSort2
		if (articleSort2 != 0) json.put("articleSort2", ""+articleSort2); //	long	18	0	true	false	articleSort2
		if (crowdSort3 != 0) json.put("CrowdSort3", ""+crowdSort3); //	long	18	0	true	false	CrowdSort3
		if (treasureSort3 != 0) json.put("TreasureSort3", ""+treasureSort3); //	long	18	0	true	false	TreasureSort3
		if (insInfoSort3 != 0) json.put("InsInfoSort3", ""+insInfoSort3); //	long	18	0	true	false	InsInfoSort3
		if (insTypeSort3 != 0) json.put("InsTypeSort3", ""+insTypeSort3); //	long	18	0	true	false	InsTypeSort3
		if (articleSort3 != 0) json.put("articleSort3", ""+articleSort3); //	long	18	0	true	false	articleSort3
		if (crowdSort4 != 0) json.put("CrowdSort4", ""+crowdSort4); //	long	18	0	true	false	CrowdSort4
		if (treasureSort4 != 0) json.put("TreasureSort4", ""+treasureSort4); //	long	18	0	true	false	TreasureSort4
		if (insInfoSort4 != 0) json.put("InsInfoSort4", ""+insInfoSort4); //	long	18	0	true	false	InsInfoSort4
		if (insTypeSort4 != 0) json.put("InsTypeSort4", ""+insTypeSort4); //	long	18	0	true	false	InsTypeSort4
		if (articleSort4 != 0) json.put("articleSort4", ""+articleSort4); //	long	18	0	true	false	articleSort4
		if (sourceUrl != null && sourceUrl.length()>0) json.put("sourceUrl", ""+sourceUrl); //	string	256	0	true	false	sourceUrl
		if (isDel != 0) json.put("isDel", ""+isDel); //	int	10	0	true	false	isDel
		if (haveVideo != 0) json.put("haveVideo", ""+haveVideo); //	int	10	0	true	false	haveVideo
		if (articleAd != 0) json.put("ArticleAD", ""+articleAd);//long	18	0	true	false	ArticleAD
	}

	/**
	 * Despite the name, this reads values from the JSON object into the fields. Each key has its
	 * own try, so a missing or mistyped key resets only that field. Every field is overwritten:
	 * strings fall back to "", numbers to 0, and create_time to DateUtil.createMinDate(). No field
	 * keeps its earlier value.
	 */
	@Override
	public void toJson(JSONObject json) {
		try {
			// Keys are the column names with their exact case ("ID0", "rsID", "ArticleAD"). JSON
			// lookups are case-sensitive, unlike getField.
			id = json.getLong("ID0");
		} catch (Exception e) {
			id = 0;
		}
		try {
			uid = json.getLong("uid");
		} catch (Exception e) {
			uid = 0;
		}
		try {
			isReprint = json.getInt("isReprint");
		} catch (Exception e) {
			isReprint = 0;
		}
		try {
			isSysRe = json.getInt("isSysRe");
		} catch (Exception e) {
			isSysRe = 0;
		}
		try {
			rsId = json.getLong("rsID");
		} catch (Exception e) {
			rsId = 0;
		}
		try {
			isRecommend = json.getInt("isRecommend");
		} catch (Exception e) {
			isRecommend = 0;
		}
		try {
			articleType = json.getInt("ArticleType");
		} catch (Exception e) {
			articleType = 0;
		}
		try {
			img = json.getString("img1");
		} catch (Exception e) {
			img = "";
		}
		try {
			sort = json.getLong("sort01");
		} catch (Exception e) {
			sort = 0;
		}
		try {
			// A missing key or a string DateUtil.parseDateTime rejects lands in the catch.
			// createTime then gets the minimum date rather than null.
			createTime = DateUtil.parseDateTime( json.getString("create_time"));
		} catch (Exception e) {
			createTime = DateUtil.createMinDate();
		}
		try {
			crowdCategory = json.getInt("CrowdCategory");
		} catch (Exception e) {
			crowdCategory = 0;
		}
		try {
			treasureCategory = json.getInt("TreasureCategory");
		} catch (Exception e) {
			treasureCategory = 0;
		}
		try {
			insInfoCategory = json.getInt("InsInfoCategory");
		} catch (Exception e) {
			insInfoCategory = 0;
		}
		try {
			insTypeCategory = json.getInt("InsTypeCategory");
		} catch (Exception e) {
			insTypeCategory = 0;
		}
		try {
			articleCategory = json.getInt("articleCategory");
		} catch (Exception e) {
			articleCategory = 0;
		}
		try {
			title = json.getString("title0");
		} catch (Exception e) {
			title = "";
		}
		try {
			videoUrl = json.getString("videoUrl");
		} catch (Exception e) {
			videoUrl = "";
		}
		try {
			desc = json.getString("desc0");
		} catch (Exception e) {
			desc = "";
		}
		try {
			content = json.getString("content0");
		} catch (Exception e) {
			content = "";
		}
		try {
			this.json = json.getString("json0");
		} catch (Exception e) {
			this.json = "";
		}
		try {
			isDraft = json.getInt("isDraft");
		} catch (Exception e) {
			isDraft = 0;
		}
		try {
			author = json.getString("author0");
		} catch (Exception e) {
			author = "";
		}
		try {
			crowdSort = json.getLong("CrowdSort");
		} catch (Exception e) {
			crowdSort = 0;
		}
		try {
			treasureSort = json.getLong("TreasureSort");
		} catch (Exception e) {
			treasureSort = 0;
		}
		try {
			insInfoSort = json.getLong("InsInfoSort");
		} catch (Exception e) {
			insInfoSort = 0;
		}
		try {
			insTypeSort = json.getLong("InsTypeSort");
		} catch (Exception e) {
			insTypeSort = 0;
		}
		try {
			articleSort = json.getLong("articleSort");
		} catch (Exception e) {
			articleSort = 0;
		}
		try {
			crowdSort2 = json.getLong("CrowdSort2");
		} catch (Exception e) {
			crowdSort2 = 0;
		}
		try {
			treasureSort2 = json.getLong("TreasureSort2");
		} catch (Exception e) {
			treasureSort2 = 0;
		}
		try {
			insInfoSort2 = json.getLong("InsInfoSort2");
		} catch (Exception e) {
			insInfoSort2 = 0;
		}
		try {
			insTypeSort2 = json.getLong("InsTypeSort2");
		} catch (Exception e) {
			insTypeSort2 = 0;
		}
		try {
			articleSort2 = json.getLong("articleSort2");
		} catch (Exception e) {
			articleSort2 = 0;
		}
		try {
			crowdSort3 = json.getLong("CrowdSort3");
		} catch (Exception e) {
			crowdSort3 = 0;
		}
		try {
			treasureSort3 = json.getLong("TreasureSort3");
		} catch (Exception e) {
			treasureSort3 = 0;
		}
		try {
			insInfoSort3 = json.getLong("InsInfoSort3");
		} catch (Exception e) {
			insInfoSort3 = 0;
		}
		try {
			insTypeSort3 = json.getLong("InsTypeSort3");
		} catch (Exception e) {
			insTypeSort3 = 0;
		}
		try {
			articleSort3 = json.getLong("articleSort3");
		} catch (Exception e) {
			articleSort3 = 0;
		}
		try {
			crowdSort4 = json.getLong("CrowdSort4");
		} catch (Exception e) {
			crowdSort4 = 0;
		}
		try {
			treasureSort4 = json.getLong("TreasureSort4");
		} catch (Exception e) {
			treasureSort4 = 0;
		}
		try {
			insInfoSort4 = json.getLong("InsInfoSort4");
		} catch (Exception e) {
			insInfoSort4 = 0;
		}
		try {
			insTypeSort4 = json.getLong("InsTypeSort4");
		} catch (Exception e) {
			insTypeSort4 = 0;
		}
		try {
			articleSort4 = json.getLong("articleSort4");
		} catch (Exception e) {
			articleSort4 = 0;
		}
		try {
			sourceUrl = json.getString("sourceUrl");
		} catch (Exception e) {
			sourceUrl = "";
		}
		try {
			isDel = json.getInt("isDel");
		} catch (Exception e) {
			isDel = 0;
		}
		try {
			haveVideo = json.getInt("haveVideo");
		} catch (Exception e) {
			haveVideo = 0;
		}
		try {
			articleAd = json.getLong("ArticleAD");
		} catch (Exception e) {
			articleAd = 0;
		}
	}

	/**
	 * Column metadata in the same order as the fields. Numeric columns have length 0 and carry
	 * their size as precision: 18 for long, 10 for int. Strings carry their size as length, with
	 * precision 0. Every column has index 0. Only ID0, img1, CrowdCategory, TreasureCategory,
	 * title0 and desc0 are marked non-nullable.
	 */
	public static TableDef buildTableInfo() {
		ColumnDef columns[] = new ColumnDef[ 46 ];
		ColumnDef columnDef;
		
		columnDef = new ColumnDef(); 
		columns[ 0 ] = columnDef;
		columnDef.name = "ID0";//long	18	0	false	false	
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = false;
		
		columnDef = new ColumnDef(); 
		columns[ 1 ] = columnDef;
		columnDef.name = "uid";//long	18	0	true	false	uid
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 2 ] = columnDef;
		columnDef.name = "isReprint";//int	10	0	true	false	isReprint
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 3 ] = columnDef;
		columnDef.name = "isSysRe";//int	10	0	true	false	isSysRe
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 4 ] = columnDef;
		columnDef.name = "rsID";//long	18	0	true	false	rsID
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 5 ] = columnDef;
		columnDef.name = "isRecommend";//int	10	0	true	false	isRecommend
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 6 ] = columnDef;
		columnDef.name = "ArticleType";//int	10	0	true	false	ArticleType
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 7 ] = columnDef;
		columnDef.name = "img1";//string	64	0	false	false	img1
		columnDef.type = "string";
		columnDef.length = 64;
		columnDef.precision = 0;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = false;
		
		columnDef = new ColumnDef(); 
		columns[ 8 ] = columnDef;
		columnDef.name = "sort01";//long	18	0	true	false	sort01
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 9 ] = columnDef;
		columnDef.name = "create_time";//DateTime	0	0	true	false	create_time
		columnDef.type = "DateTime";
		columnDef.length = 0;
		columnDef.precision = 0;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 10 ] = columnDef;
		columnDef.name = "CrowdCategory";//int	10	0	false	false	CrowdCategory
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = false;
		
		columnDef = new ColumnDef(); 
		columns[ 11 ] = columnDef;
		columnDef.name = "TreasureCategory";//int	10	0	false	false	TreasureCategory
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = false;
		
		columnDef = new ColumnDef(); 
		columns[ 12 ] = columnDef;
		columnDef.name = "InsInfoCategory";//int	10	0	true	false	InsInfoCategory
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 13 ] = columnDef;
		columnDef.name = "InsTypeCategory";//int	10	0	true	false	InsTypeCategory
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 14 ] = columnDef;
		columnDef.name = "articleCategory";//int	10	0	true	false	articleCategory
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 15 ] = columnDef;
		columnDef.name = "title0";//string	64	0	false	false	title0
		columnDef.type = "string";
		columnDef.length = 64;
		columnDef.precision = 0;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = false;
		
		columnDef = new ColumnDef(); 
		columns[ 16 ] = columnDef;
		columnDef.name = "videoUrl";//string	256	0	true	false	videoUrl
		columnDef.type = "string";
		columnDef.length = 256;
		columnDef.precision = 0;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 17 ] = columnDef;
		columnDef.name = "desc0";//string	512	0	false	false	desc0
		columnDef.type = "string";
		columnDef.length = 512;
		columnDef.precision = 0;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = false;
		
		columnDef = new ColumnDef(); 
		columns[ 18 ] = columnDef;
		columnDef.name = "content0";//string	0	0	true	false	content0
		columnDef.type = "string";
		// content0 and json0 use Integer.MAX_VALUE as their length, while other string columns use
		// their stated size (64, 256, 512 or 32).
		columnDef.length = Integer.MAX_VALUE;
		columnDef.precision = 0;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 19 ] = columnDef;
		columnDef.name = "json0";//string	0	0	true	false	json0
		columnDef.type = "string";
		columnDef.length = Integer.MAX_VALUE;
		columnDef.precision = 0;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 20 ] = columnDef;
		columnDef.name = "isDraft";//int	10	0	true	false	isDraft
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 21 ] = columnDef;
		columnDef.name = "author0";//string	32	0	true	false	author0
		columnDef.type = "string";
		columnDef.length = 32;
		columnDef.precision = 0;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 22 ] = columnDef;
		columnDef.name = "CrowdSort";//long	18	0	true	false	CrowdSort
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 23 ] = columnDef;
		columnDef.name = "TreasureSort";//long	18	0	true	false	TreasureSort
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 24 ] = columnDef;
		columnDef.name = "InsInfoSort";//long	18	0	true	false	InsInfoSort
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 25 ] = columnDef;
		columnDef.name = "InsTypeSort";//long	18	0	true	false	InsTypeSort
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 26 ] = columnDef;
		columnDef.name = "articleSort";//long	18	0	true	false	articleSort
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 27 ] = columnDef;
		columnDef.name = "CrowdSort2";//long	18	0	true	false	CrowdSort2
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 28 ] = columnDef;
		columnDef.name = "TreasureSort2";//long	18	0	true	false	TreasureSort2
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 29 ] = columnDef;
		columnDef.name = "InsInfoSort2";//long	18	0	true	false	InsInfoSort2
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 30 ] = columnDef;
		columnDef.name = "InsTypeSort2";//long	18	0	true	false	InsTypeSort2
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 31 ] = columnDef;
		columnDef.name = "articleSort2";//long	18	0	true	false	articleSort2
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 32 ] = columnDef;
		columnDef.name = "CrowdSort3";//long	18	0	true	false	CrowdSort3
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 33 ] = columnDef;
		columnDef.name = "TreasureSort3";//long	18	0	true	false	TreasureSort3
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 34 ] = columnDef;
		columnDef.name = "InsInfoSort3";//long	18	0	true	false	InsInfoSort3
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 35 ] = columnDef;
		columnDef.name = "InsTypeSort3";//long	18	0	true	false	InsTypeSort3
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 36 ] = columnDef;
		columnDef.name = "articleSort3";//long	18	0	true	false	articleSort3
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 37 ] = columnDef;
		columnDef.name = "CrowdSort4";//long	18	0	true	false	CrowdSort4
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 38 ] = columnDef;
		columnDef.name = "TreasureSort4";//long	18	0	true	false	TreasureSort4
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 39 ] = columnDef;
		columnDef.name = "InsInfoSort4";//long	18	0	true	false	InsInfoSort4
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 40 ] = columnDef;
		columnDef.name = "InsTypeSort4";//long	18	0	true	false	InsTypeSort4
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 41 ] = columnDef;
		columnDef.name = "articleSort4";//long	18	0	true	false	articleSort4
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 42 ] = columnDef;
		columnDef.name = "sourceUrl";//string	256	0	true	false	sourceUrl
		columnDef.type = "string";
		columnDef.length = 256;
		columnDef.precision = 0;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 43 ] = columnDef;
		columnDef.name = "isDel";//int	10	0	true	false	isDel
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 44 ] = columnDef;
		columnDef.name = "haveVideo";//int	10	0	true	false	haveVideo
		columnDef.type = "int";
		columnDef.length = 0;
		columnDef.precision = 10;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		columnDef = new ColumnDef(); 
		columns[ 45 ] = columnDef;
		columnDef.name = "ArticleAD";//long,18,0,true,false,articleAd
		columnDef.type = "long";
		columnDef.length = 0;
		columnDef.precision = 18;
		columnDef.scale = 0;
		columnDef.index = 0;
		columnDef.nullable = true;
		
		final TableDef tableDef = new TableDef();
		tableDef.columns = columns;
		// count is fixed at 0, and the table name is set after the columns.
		tableDef.count = 0;
		tableDef.tableName = "ZY_InfoArticle";
		return tableDef;
	}

	/**
	 * Accepts every instance, whatever the field values.
	 */
	@Override
	public boolean isValid() {
		return true;
	}
	
	@Override
	public int typeId() {
		return 46;
	}
}
