/*
 * Declares an entry point whose main method does nothing when run.
 */
package com.comm;

public class test{
    public static void main(String[] args){
    }
}
