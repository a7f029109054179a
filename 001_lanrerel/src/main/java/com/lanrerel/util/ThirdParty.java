package com.lanrerel.util;

/**
 * Marks a class that works with a third party package.
 */
public interface ThirdParty
{
}
