/*
 * Listener with a single callback, onPriceChange, run when a price changes.
 */
package com.solnoro.TbkjBase.util;

/**
 * 通知价格变化监听
 */
public interface PriceInterface {

    public void onPriceChange();

}
