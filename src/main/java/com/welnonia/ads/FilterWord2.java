package com.welnonia.ads;

/**
 * A reason a user gives for disliking an express ad.
 */
public class FilterWord2 {
}
