/*
 * Adds, subtracts and multiplies decimal strings through BigDecimal, so the exact result is
 * computed before conversion to double. For example, add("0.1","0.2") gives 0.3 and mul("2.5","4")
 * returns "10.0". An unparsable string throws NumberFormatException.
 */
package com.talteza.home.utils;

import java.math.BigDecimal;

public class ArithUtil {
	public static double add(String a,String b){
		LogUtil.d("arith_add", a+"========="+b);
		BigDecimal bigDecimal1=new BigDecimal(a);
		BigDecimal bigDecimal2=new BigDecimal(b);
		return bigDecimal1.add(bigDecimal2).doubleValue();
	}
	public static double sub(String a,String b){
		LogUtil.d("arith_sub", a+"========="+b);
		BigDecimal bigDecimal1=new BigDecimal(a);
		BigDecimal bigDecimal2=new BigDecimal(b);
		return bigDecimal1.subtract(bigDecimal2).doubleValue();
	}
	public static String mul(String a,String b){
		LogUtil.d("arith_mul", a+"========="+b);
		BigDecimal bigDecimal1=new BigDecimal(a);
		BigDecimal bigDecimal2=new BigDecimal(b);
		return String.valueOf(bigDecimal1.multiply(bigDecimal2).doubleValue());
	}
}
