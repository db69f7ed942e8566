/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.talteza.home.entity.event;

public class CrowdfundingPay {
}
