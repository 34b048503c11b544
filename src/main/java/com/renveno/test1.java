/*
 * An empty public class in package com.renveno, with no members.
 */
package com.renveno;

public class test1 {
}
