/*
 * Empty class with no fields or methods.
 */
package com.zenratia.can.bean;

public class RecommendTrainItem {
}
