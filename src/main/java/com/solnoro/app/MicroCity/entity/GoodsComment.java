package com.solnoro.app.MicroCity.entity;

/**
 * A goods comment as KeyValueObject holds it. No file reads its members.
 */
public class GoodsComment extends BaseBean {
}
