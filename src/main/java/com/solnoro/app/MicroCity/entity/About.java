package com.solnoro.app.MicroCity.entity;

/**
 * Bean with a single text field, doc_content, on top of BaseBean.
 */
public class About extends BaseBean {

	private String doc_content;

	/**
	 * @return the doc_content
	 */
	public String getDoc_content() {
		return doc_content;
	}

	/**
	 * @param doc_content
	 *            the doc_content to set
	 */
	public void setDoc_content(String doc_content) {
		this.doc_content = doc_content;
	}

}
