/*
 * Declares a class with no fields or methods.
 */
package com.jalrator.nw.async.service;

public class SecureNioChannel {
}
