package com.ll.bm;

/**
 * Declares no fields, constructors or methods in its body.
 */
public class XMLHelper {
}
