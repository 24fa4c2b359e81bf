/*
 * Holds one global, mutable debug flag, which starts as true.
 */
package com.solnoro.TbkjBase;

public class DEBUG {
	
	public static boolean Debug = true;
	
}
