/*
 * Holds one server response in a generic, serializable object: a single payload t, a list of
 * payload items with a page count, a message, a type code and several string fields. Each is read
 * and written through plain getters and setters, with nothing computed or checked.
 */
package com.solnoro.TbkjBase;

import java.io.Serializable;
import java.util.List;

public class Result<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public, so callers may change it directly as well as through setType; toString prints it.
	 */
	public int type = 1;
	private String Json;

	private String SpecialFlag;
	private String design_image;
	private String Massage;
	private int IsDesigned;
	public String getSpecialFlag() {
		return SpecialFlag;
	}

	public void setSpecialFlag(String specialFlag) {
		SpecialFlag = specialFlag;
	}

	public int getIsDesigned() {
		return IsDesigned;
	}

	public void setIsDesigned(int isDesigned) {
		IsDesigned = isDesigned;
	}

	public String getDesign_image() {
		return design_image;
	}

	public void setDesign_image(String design_image) {
		this.design_image = design_image;
	}

	public String getJson() {
		return Json;
	}

	public void setJson(String json) {
		Json = json;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public T getT() {
		return t;
	}

	public void setT(T t) {
		this.t = t;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		this.Msg = msg;
	}

	public String getValidateCode() {
		return ValidateCode;
	}

	public void setValidateCode(String validateCode) {
		this.ValidateCode = validateCode;
	}

	public String getHash() {
		return Hash;
	}

	public void setHash(String hash) {
		this.Hash = hash;
	}

	/**
	 * Also public alongside setList; serializing a Result needs this list, its items and t to be
	 * serializable at runtime.
	 */
	public List<T> list;
	private T t;

	private int pageCount;
	private String Msg;
	private String ValidateCode;
	private String Hash;

	public static long getSerialversionuid() {
		return 1L;
	}

	/**
	 * Prints only list, t, pageCount, Msg, type and Hash; Json, SpecialFlag, design_image,
	 * ValidateCode and IsDesigned are left out.
	 */
	@Override
	public String toString() {
		return "Result [list=" + list + ", t=" + t + ", pageCount=" + pageCount
				+ ", msg=" + Msg + ", type=" + type + ", Hash=" + Hash + "]";
	}

}
