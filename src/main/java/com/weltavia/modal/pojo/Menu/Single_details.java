package com.weltavia.modal.pojo.Menu;

/**
 * Declared by Item; nothing reads it.
 */
public class Single_details {
}
