/*
 * A public class with no fields, methods or explicit constructors.
 */
package com.garlelin.app.garlelin.entity;

public class MypatientlistResEntity {

}
