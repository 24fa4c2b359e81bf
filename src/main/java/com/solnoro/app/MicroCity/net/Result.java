/*
 * Generic container that the bean parsers fill and that ApiClient returns as a raw Result. It
 * holds a typed list or single value, paging, message and type fields, and wallet and income
 * figures kept as Strings. It also holds separate typed lists for cash records, comments, images,
 * praises and classifications. Apart from toString, every method is a plain getter or setter with
 * no validation or copying.
 */
package com.solnoro.app.MicroCity.net;

import com.solnoro.app.MicroCity.entity.AllClassifyBean;
import com.solnoro.app.MicroCity.entity.CashListBean;
import com.solnoro.app.MicroCity.entity.Comment;
import com.solnoro.app.MicroCity.entity.ImageEntity;
import com.solnoro.app.MicroCity.entity.Praise;

import java.util.List;

public class Result<T> {
    /**
     * Public, so parsers and callers may assign it directly as well as through setList; it is null
     * until something sets it.
     */
    public List<T>            list;		//返回结果集
    /**
     * The money and count fields are kept as raw Strings, so any arithmetic or comparison needs
     * the caller to parse them first.
     */
    private  String  my_money;//我所有的钱
    private  String  today_income;//今天的收益额度
    private  String  income;//收益额度
    private  String  fans_count;//粉丝数量
    private  String  member_cash;//提现手续费率
    private  String  min_cash;//最低可提现额度
    private  String   description;
    private  T                 t;			//可能的单个结果
    private  int               pageCount;	//一共有的页数
    private  String            Msg;			//可能会有返回的信息
    /**
     * Starts at 1, so a parser that never calls setType leaves it at 1; it is public, like the
     * lists below.
     */
    public  int               type = 1;	//用于标识返回类型 成功 还是错误判断等等
    private  String			   Hash;		//返回的hash
    private  String			   pay_sn;		//支付编码
    private  String            all_money;//余额
    private  String            mumber_count;
    private  String            all_cash;
    /**
     * These typed lists are public and separate from list, so a single response can carry a
     * generic list alongside cash, comment, image and praise lists.
     */
    public List<CashListBean> list_cash;
     public List<Comment> commentList;//评论列表
     public List<ImageEntity> imgList;//图片列表
     public List<Praise> prasiList;//点赞列表
    /**
     * Holds AllClassifyBean children apart from the generic list, so callers must read whichever
     * field the parser filled.
     */
    public List<AllClassifyBean> son_list;  //商圈首页获取所有分类

    private String ValidateCode;    //验证码
    private String SpecialFlag;
    
    
    /**
     *  
     * 获取提现总额的方法
     * @return  
     */
    public String getMy_money() {
		return my_money;
	}
    /**
     *  
     * 设置 账户上提现总额的值
     * @param my_money  
     */
	public void setMy_money(String my_money) {
		this.my_money = my_money;
	}
	
	/**
     *  
     * 获取今天的收益额度
     * @return  
     */
	public String getToday_income() {
		return today_income;
	}
	/**
     *  
     * 设置今天的收益额度的值
     * @param today_income  
     */
	public void setToday_income(String today_income) {
		this.today_income = today_income;
	}
	/**
     *  
     * 获取当前用户的粉丝数量
     * @return  
     */
	public String getFans_count() {
		return fans_count;
	}
	/**
     *  
     * 设置当前用户的粉丝数量的值
     * @param fans_count  
     */
	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}
	/**
     *  
     * 获取提现手续费率
     * @return  
     */
	public String getMember_cash() {
		return member_cash;
	}
	/**
     *  
     * 设置提现手续费率的值
     * @param member_cash  
     */
	public void setMember_cash(String member_cash) {
		this.member_cash = member_cash;
	}
	/**
     *  
     * 获取最低可提现额度
     * @return  
     */
	public String getMin_cash() {
		return min_cash;
	}
	/**
     *  
     * 设置最低可提现额度的值
     * @param min_cash  
     */
	public void setMin_cash(String min_cash) {
		this.min_cash = min_cash;
	}
	
	/**
     *  
     * 获取返回什么内容
     * @return  
     */
	public String getDescription() {
		return description;
	}
	/**
     *  
     * 设置返回内容的值
     * @param description  
     */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * getList_cash and setList_cash give the same access as the public field; either route reads
	 * or replaces the same list.
	 */
	public List<CashListBean> getList_cash() {
        return list_cash;
    }
    public void setList_cash(List<CashListBean> list_cash) {
        this.list_cash = list_cash;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getAll_money() {
        return all_money;
    }

    public void setAll_money(String all_money) {
        this.all_money = all_money;
    }

    public String getMumber_count() {
        return mumber_count;
    }

    public void setMumber_count(String mumber_count) {
        this.mumber_count = mumber_count;
    }

    public String getAll_cash() {
        return all_cash;
    }

    public void setAll_cash(String all_cash) {
        this.all_cash = all_cash;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public List<ImageEntity> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImageEntity> imgList) {
        this.imgList = imgList;
    }

    public List<Praise> getPrasiList() {
        return prasiList;
    }

    public void setPrasiList(List<Praise> prasiList) {
        this.prasiList = prasiList;
    }

    public String getPay_sn()
    {
		return pay_sn;
	}

	/**
	 * Stores the given value as pay_sn exactly as passed, with no trimming or validation.
	 */
	public void setPay_sn(String mPaySn)
	{
		this.pay_sn = mPaySn;
	}

	public List<T> getList()
    {
        return list;
    }
    public void setList(List<T> list)
    {
        this.list = list;
    }
    /**
     * The single-value counterpart to list; a parser may fill this one, list, or both.
     */
    public T getT()
    {
        return t;
    }
    public void setT(T t)
    {
        this.t = t;
    }
    public int getPageCount()
    {
        return pageCount;
    }
    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public String getMsg()
    {
        return Msg;
    }
    public void setMsg(String msg)
    {
        Msg = msg;
    }
    
    public String getValidateCode() {
	return ValidateCode;
    }
    public void setValidateCode(String validateCode) {
	ValidateCode = validateCode;
    }
    public String getHash()
    {
    	return Hash;
    }
    public void setHash(String Hash)
    {
    	this.Hash = Hash;
    }

    @Override
    public String toString() {
	// Covers only list, t, pageCount, Msg, type and Hash; the money, count and extra list fields
	// do not appear in logs built from it.
	return "Result [list=" + list + ", t=" + t + ", pageCount="
		+ pageCount + ", msg=" + Msg + ", type=" + type + ", Hash="
		+ Hash + "]";
    }
    public List<AllClassifyBean> getSon_list() {
        return son_list;
    }

    public void setSon_list(List<AllClassifyBean> son_list) {
        this.son_list = son_list;
    }
	public String getSpecialFlag()
	{
		return SpecialFlag;
	}
	public void setSpecialFlag(String specialFlag)
	{
		SpecialFlag = specialFlag;
	}
    
}
