/*
 * Holds one entry made of a member's id, names, avatar, content, time and view count, together
 * with its nested comment, praise and image lists, and turns a server JSON reply into a Result of
 * such entries. parseListSpace2 first passes the text through replaceLiterals, which rewrites bare
 * null, true and false, and then reads Flag. Only when Flag is 1 does it convert each element of
 * List with Gson. It also pushes every nested image, comment and praise into flat lists on the
 * Result. The day, month, content and image fields and their constructor are a second, separate
 * way to fill the bean.
 */
package com.solnoro.app.MicroCity.entity;

import com.google.gson.Gson;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.net.Result;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpaceBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	
    private String  information_id;//资讯信息
    private String  information_status;//状态
    private String  is_zhuanfa;
	private String  original_member_id;
    private String  member_id;
    private String  member_name;//会员名称
    private String  member_avatar;//会员头像
    private String  member_shortname;//会员昵称
    private String  information_content;//信息内容
    private String  insert_time;//发布时间
    private String  view_times;//浏览次数
    /**
     * Gson matches fields by their names, so the JSON keys must be exactly CommentList, PraiseList
     * and ImageList, which are the same keys that parseListSpace2 normalises.
     */
    private List<Comment>   CommentList;//话题回复参数
    /**
     * Unlike the other fields this one is package-private, so code in the same package can read it
     * without going through the accessor.
     */
    List<Praise>  PraiseList;  //点赞
    private List<ImageEntity> ImageList;//图片参数
    
    private String  BooCount;//噗噗
	public String getOriginal_member_id() {
		return original_member_id;
	}
	public void setOriginal_member_id(String original_member_id) {
		this.original_member_id = original_member_id;
	}
	public String getIs_zhuanfa() {
		return is_zhuanfa;
	}
	public void setIs_zhuanfa(String is_zhuanfa) {
		this.is_zhuanfa = is_zhuanfa;
	}
	public String getBooCount() {
		return BooCount;
	}
	public void setBooCount(String booCount) {
		BooCount = booCount;
	}

	public SpaceBean() {
		super();
	}
	/**
	 * Sets only the display fields and the three lists; ids, status, member_name, view_times and
	 * BooCount stay null.
	 */
	public SpaceBean(String member_avatar, String member_shortname,
			String information_content, String insert_time,
			List<Comment> CommentList, List<ImageEntity> ImageList,List<Praise> PraiseList) {
		super();
		this.member_avatar = member_avatar;
		this.member_shortname = member_shortname;
		this.information_content = information_content;
		this.insert_time = insert_time;
		this.CommentList = CommentList;
		this.PraiseList=PraiseList;
		this.ImageList = ImageList;
	}
	
	public String getInformation_id() {
		return information_id;
	}
	public void setInformation_id(String information_id) {
		this.information_id = information_id;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getInformation_content() {
		return information_content;
	}
	public void setInformation_content(String information_content) {
		this.information_content = information_content;
	}
	public String getInformation_status() {
		return information_status;
	}
	public void setInformation_status(String information_status) {
		this.information_status = information_status;
	}
	public List<ImageEntity> getImageList() {
		return ImageList;
	}
	public void setImageList(List<ImageEntity> imageList) {
		ImageList = imageList;
	}
	public List<Comment> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<Comment> commentList) {
		CommentList = commentList;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getMember_shortname() {
		return member_shortname;
	}
	public void setMember_shortname(String member_shortname) {
		this.member_shortname = member_shortname;
	}
	public String getInsert_time() {
		return insert_time;
	}
	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}
	public String getView_times() {
		return view_times;
	}
	public void setView_times(String view_times) {
		this.view_times = view_times;
	}
	public List<Praise> getPraiseList() {
		return PraiseList;
	}
	public void setPraiseList(List<Praise> praiseList) {
		PraiseList = praiseList;
	}
	public String getMember_avatar() {
		return member_avatar;
	}
	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}
	
	/**
	 * 解析 完美嵌套
	 * @param _post
	 * @param classOfT
	 * @throws AppException
	 * @return Result
	 */
	public static <T> Result<T> parseListSpace2(String _post,Class<T> classOfT) throws AppException {
		// All four lists start empty, so callers get empty lists rather than null when Flag isn't
		// 1 or when List is absent.
		Result<T> result=new Result<T>();
        result.list = new ArrayList<T>();
        result.commentList = new ArrayList<Comment>();
        result.imgList = new ArrayList<ImageEntity>();
        result.prasiList = new ArrayList<Praise>();
      //把null替换为空串，true/false替换为"1"/"0"
		String json=replaceLiterals(_post);
		JSONTokener tokener=new JSONTokener(json);
		try {
			// The cast fails if the top-level value is not a JSON object, and the catch below
			// wraps that failure into an AppException.
			JSONObject jsonObject=(JSONObject) tokener.nextValue();
			// Msg, ValidateCode and SpecialFlag below are read whatever Flag is; List, Model and
			// Hash are read only when it equals 1.
			int Flag=StringUtils.toInt(getString(jsonObject, "Flag"),-1);
			result.setType(Flag);
			if (Flag ==1) {
				Gson gson=new Gson();
				if (jsonObject.optJSONArray("List") != null) {
					JSONArray ja=(JSONArray) jsonObject.get("List");
					for (int i = 0; i < ja.length(); i++) {
							
								JSONObject object= ja.getJSONObject(i);
								// After replaceLiterals a null list arrives as the string "",
								// which Gson cannot put into a List field. For example,
								// "ImageList":null becomes "ImageList":"" and is swapped here for
								// an empty array. Because every key is now set, the has() checks
								// below always succeed.
								for (String key : new String[]{"ImageList", "CommentList", "PraiseList"}) {
									if (!(object.opt(key) instanceof JSONArray)) object.put(key, new JSONArray());
								}
								    T entity = gson.fromJson(object
									.toString(), classOfT);
								//取出对象中嵌套的list
							
								if (object.has("ImageList")) {
								JSONArray array = (JSONArray) object.get("ImageList");
								for (int n = 0; n < array.length(); n++) {
									T imageBean=gson.fromJson(array.getJSONObject(n).toString(), (Type) ImageEntity.class);
									result.imgList.add((ImageEntity) imageBean);
								}
				
							}
								 if (object.has("CommentList")) {
									JSONArray commentarry = (JSONArray) object.get("CommentList");
									//取出集合中的对象值
									for (int j = 0; j < commentarry.length(); j++) {
										T commentBean=gson.fromJson(commentarry.getJSONObject(j).toString(), (Type) Comment.class);
										result.commentList.add((Comment) commentBean);													
									}
								}
								
								if (object.has("PraiseList")) {
									JSONArray praiseArray = (JSONArray) object.get("PraiseList");
									for (int n = 0; n < praiseArray.length(); n++) {
										T praiseBean=gson.fromJson(praiseArray.getJSONObject(n).toString(), (Type) Praise.class);
										result.prasiList.add((Praise) praiseBean);
									}									
								}
								// Each entity is added after its nested items, so result.list
								// keeps the same order as the List array.
								result.list.add(entity);
							}
					}
				// Model is parsed independently of List, so a reply may fill both result.list and
				// the single entity.
				if (jsonObject.has("Model")) {
					//实例化泛型的类
					T entity = gson.fromJson(jsonObject.get("Model").toString(), classOfT);
					result.setT(entity);	
				}
				if(jsonObject.has("Hash")){
					result.setHash(getString(jsonObject, "Hash"));
				}
			}
			if(jsonObject.has("Msg")){
				result.setMsg(getString(jsonObject, "Msg"));
			}
			if(jsonObject.has("ValidateCode")){
				result.setValidateCode(getString(jsonObject, "ValidateCode"));
			}
			if(jsonObject.has("SpecialFlag")){
				result.setSpecialFlag(getString(jsonObject, "SpecialFlag"));
			}
		} catch (Exception e) {
			// Any JSON or Gson error, including a reply that is not an object, reaches the caller
			// as an AppException.
			throw AppException.e(e);
		}
		return result;
		
	}
	/**
	 * Replaces bare null, true and false outside string literals with "", "1" and "0", and copies
	 * everything inside quotes unchanged. For example, {"a":null,"b":true,"c":"x\"null"} becomes
	 * {"a":"","b":"1","c":"x\"null"}, because the escaped quote keeps the scanner inside the
	 * string.
	 */
	private static String replaceLiterals(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		boolean inString = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (inString) {
				sb.append(c);
				// A backslash copies the next character too, so an escaped quote does not end the
				// string.
				if (c == '\\' && i + 1 < s.length()) sb.append(s.charAt(++i));
				else if (c == '"') inString = false;
			} else if (c == '"') {
				inString = true;
				sb.append(c);
			} else if (s.startsWith("null", i)) {
				sb.append("\"\"");
				// The loop's i++ adds the fourth step, so i += 3 skips all four letters of null;
				// false uses 4 to skip its five letters.
				i += 3;
			} else if (s.startsWith("true", i)) {
				sb.append("\"1\"");
				i += 3;
			} else if (s.startsWith("false", i)) {
				sb.append("\"0\"");
				i += 4;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * These public fields are set only by the four-argument constructor below and are separate
	 * from the JSON-mapped fields above.
	 */
	public String day;
	public String month;
	public String content;
	public int image;
	public SpaceBean(String day, String month, String content, int image) {
		super();
		this.day = day;
		this.month = month;
		this.content = content;
		this.image = image;
	}
	
}
