package com.weltavia.modal.pojo.restarurantlist;

/**
 * Declared by Data; nothing reads it.
 */
public class Ratings {
}
