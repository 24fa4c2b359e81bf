/*
 * Declares an empty placeholder class in the same package, with no members.
 */
package com.solnoro.app.MicroCity.BmServices;

public class EditSecondHandActivity {}
