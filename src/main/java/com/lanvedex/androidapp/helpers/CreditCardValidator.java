/*
 * Identifies card brands, formats card numbers and expiry dates as the user types, and runs a Luhn
 * checksum. prepare() fills three parallel lists once: full-number patterns, four-digit prefix
 * patterns and brand names. findCardType and isValid both walk a pattern list and return the brand
 * name at the same index, or NOTFOUND. Until prepare() runs, the lists are empty, so both lookups
 * return NOTFOUND. formatForViewing takes a brand name from those lookups to choose its digit
 * grouping, while formatExpirationDate and modCheck work on their input alone.
 */
package com.lanvedex.androidapp.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreditCardValidator {
	
	/**
	 * These names are what the lookups return and what formatForViewing compares cardType against
	 * with equals.
	 */
	public static final String AMERICANEXPRESS = "American Express";
	public static final String MASTERCARD = "Mastercard";
	public static final String VISA = "Visa";
	public static final String DISCOVER = "Discover";
	public static final String NOTFOUND = "notfound";
	/**
	 * Number of leading digits findCardType needs before it tries any prefix pattern.
	 */
	public static final int CC_LEN_FOR_TYPE = 4;
	
	// Regex Pattern for Credit Card Validation 
	final static String ValidationPattern = "^(?:4[0-9]{12}(?:[0-9]{3})?|5[1-5][0-9]{14}"
		+ "|3[47][0-9]{13}|3(?:0[0-5]|[68][0-9])[0-9]{11}"
		+ "|6(?:011|5[0-9]{2})[0-9]{12}|(?:2131|1800|35\\d{3})\\d{11})$";

	// Regex pattern for Visa Card type
	final static String REGX_VISA = "^4[0-9]{15}?";
	/**
	 * Prefix patterns are matched against exactly four characters, so each covers only the first
	 * four digits of a number.
	 */
	final static String REGX_VISA_TYPE = "^4[0-9]{3}?";

	// Regex pattern for MasterCard type
	final static String REGX_MC = "^5[1-5][0-9]{14}$";
	final static String REGX_MC_TYPE = "^5[1-5][0-9]{2}$";

	// Regex pattern for American Express Card type
	final static String REGX_AMEX = "^3[47][0-9]{13}$";
	final static String REGX_AMEX_TYPE = "^3[47][0-9]{2}$";

	// Regex pattern for Discover Card Type
	final static String REGX_DISCOVER = "^6(?:011|5[0-9]{2})[0-9]{12}$";
	final static String REGX_DISCOVER_TYPE = "^6(?:011|5[0-9]{2})$";

	// List of Regex patterns
	static ArrayList<String> cardPatterns = new ArrayList<String>();
	/**
	 * Index i here, in cardPatterns and in cardNames all refer to the same brand; the order of the
	 * add calls in prepare() sets that pairing.
	 */
	static ArrayList<String> cardPatternsType = new ArrayList<String>();
	// List of Card Names corresponding to Regex Pattern in the Same order
	static ArrayList<String> cardNames = new ArrayList<String>();
	// Initialize card Pattern and Names
	public static void prepare() {
		// Only cardPatterns is checked because prepare() fills all three lists together, so repeat
		// calls add no duplicates.
		if (cardPatterns.size() > 0)
			return;
		
		cardPatterns.add(REGX_VISA);
		cardNames.add(VISA);
		cardPatterns.add(REGX_MC);
		cardNames.add(MASTERCARD);
		cardPatterns.add(REGX_AMEX);
		cardNames.add(AMERICANEXPRESS);
		cardPatterns.add(REGX_DISCOVER);
		cardNames.add(DISCOVER);
		
		cardPatternsType.add(REGX_VISA_TYPE);
		cardPatternsType.add(REGX_MC_TYPE);
		cardPatternsType.add(REGX_AMEX_TYPE);
		cardPatternsType.add(REGX_DISCOVER_TYPE);
	}
	
	
	/**
	 * Returns a brand from the first four characters alone, so a partly typed number can be
	 * classified. For example, "3782..." matches the Amex prefix and gives "American Express".
	 * Input shorter than four characters gives NOTFOUND.
	 */
	public static String findCardType(String cardNumber) {
		if (cardNumber.length() < CC_LEN_FOR_TYPE)
			return NOTFOUND;
		
		// No whitespace is stripped, so a space among the first four characters makes every prefix
		// pattern fail.
		cardNumber = cardNumber.substring(0, 4); 
		for(int i=0; i<cardPatternsType.size(); i++) {
			
			
			Pattern pattern = Pattern.compile(cardPatternsType.get(i));
			Matcher matcher = pattern.matcher(cardNumber);
			if (matcher.matches()) {
				return cardNames.get(i);
			}
		}
		return NOTFOUND;
	}

	/**
	 * Returns the brand name of the first full pattern that matches the whole string, not a
	 * boolean. For example, "5105105105105100" matches the Mastercard pattern. Spaces are not
	 * removed first, so formatted numbers give NOTFOUND.
	 */
	public static String isValid(String cardNumber) {
		for(int i=0; i<cardPatterns.size(); i++) {
			Pattern pattern = Pattern.compile(cardPatterns.get(i));
			Matcher matcher = pattern.matcher(cardNumber);
			if (matcher.matches()) {
				return cardNames.get(i);
			}
		}
		return NOTFOUND;
	}
	
	// Luhn Algorithm. To further validation check on card number
	private static boolean validateCardNumber(String cardNo) throws NumberFormatException {
	    int nDigits = cardNo.length();

	    int nSum = 0;
	    boolean isSecond = false;
	    for (int i = nDigits - 1; i >= 0; i--) {

	        // Each character is parsed on its own, so any non-digit throws NumberFormatException.
	        int d = Integer.parseInt(cardNo.substring(i, i + 1));

	        if (isSecond == true) d = d * 2;

	        // We add two digits to handle cases that make two digits after doubling
	        nSum += d / 10;
	        // d / 10 plus d % 10 is the digit sum of a doubled value, e.g. 7 doubled is 14, which
	        // adds 1 + 4 = 5.
	        nSum += d % 10;

	        isSecond = !isSecond;
	    }
	    if (nSum % 10 == 0) return true;
	    else return false;
	}
	
	private static String cleanNumber(String number) {
		// \s matches spaces, tabs and line breaks, so all of them are removed.
		return number.replaceAll("\\s", "");
	}
	
	
	
	/**
	 * Groups the digits as 4-4-4-4, or 4-6-5 for American Express. For example, "378282246310005"
	 * becomes "3782 822463 10005". An unknown card type is returned without grouping.
	 */
	public static String formatForViewing(String text, String cardType)
	{
		String cleanedText = cleanNumber(text);
	    
	    int length = cleanedText.length();
	    if (length <= 4)
	        return cleanedText;
	    
	    ArrayList<String> formattingStrings = new ArrayList<String>();
	    // Lengths of the second, third and fourth groups. The first group is always four digits,
	    // taken at the s1 step.
	    int[] cardBlocks = new int[]{0, 0, 0};
	    if(cardType.equals(VISA)) {
	        formattingStrings.add(" ");
	        cardBlocks[0] = 4;
	        formattingStrings.add(" ");
	        cardBlocks[1] = 4;
	        formattingStrings.add(" ");
	        cardBlocks[2] = 4;
	    }
	    
	    if(cardType.equals(MASTERCARD)) {
	        formattingStrings.add(" ");
	        cardBlocks[0] = 4;
	        formattingStrings.add(" ");
	        cardBlocks[1] = 4;
	        formattingStrings.add(" ");
	        cardBlocks[2] = 4;
	    }
	    
	    if(cardType.equals(DISCOVER)) {
	        formattingStrings.add(" ");
	        cardBlocks[0] = 4;
	        formattingStrings.add(" ");
	        cardBlocks[1] = 4;
	        formattingStrings.add(" ");
	        cardBlocks[2] = 4;
	    }
	    
	    if(cardType.equals(AMERICANEXPRESS)) {
	        formattingStrings.add(" ");
	        cardBlocks[0] = 6;
	        formattingStrings.add(" ");
	        cardBlocks[1] = 5;
	        // Amex has only three groups, so the third separator is empty and the fourth block has
	        // length zero, which leaves s4 empty.
	        formattingStrings.add("");
	        cardBlocks[2] = 0;
	    }
	    
	    
	    if (formattingStrings.isEmpty())
	        return cleanedText;
	    
	    String s1 = cleanedText.substring(0, 4);
	    int s2Start = 4;
	    // Each group end is clamped to the length so partial input never overruns the string. For
	    // example, Visa "4111111" gives s1 "4111", s2 "111" and empty s3 and s4. The fourth
	    // group's clamp also drops any digits past 16 for the four-group brands.
	    int s2End   = (s2Start + cardBlocks[0]) > length ? length : (s2Start + cardBlocks[0]);
	    String s2   = cleanedText.substring(s2Start, s2End);
	    int s3Start = s2End;
	    int s3End   = (s3Start + cardBlocks[1]) > length ? length : (s3Start + cardBlocks[1]);
	    String s3   = cleanedText.substring(s3Start, s3End);
	    String s4   = cleanedText.substring(s3End, (s3End + cardBlocks[2]) > length ? length : (s3End + cardBlocks[2]));

	    
	    String result = String.format("%s%s%s%s%s%s%s", s1,
	                                  formattingStrings.get(0),
	                                  s2,
	                                  formattingStrings.get(1),
	                                  s3,
	                                  formattingStrings.get(2),
	                                  s4);
	    // trim removes the separators left after empty trailing groups, so "4111 111  " becomes
	    // "4111 111".
	    return result.trim();
	}
	
	/**
	 * Rewrites a partly typed expiry by its length, building toward MM/yy. Each branch either adds
	 * a slash or leading zero, or removes the last character when it cannot start a valid month or
	 * a year that is not yet past. A ParseException gives "".
	 */
	public static String formatExpirationDate(String text)
	{
	    try {
		    int length = text.length();
		    switch (length)
		    {
			    case 1:
			    {
	    		    String clean = text.replace("/", "");
	    		    // Test for <1>/#
	    		    int firstDigit = Integer.parseInt(clean);
	    		    // A 0 or 1 may still become a two-digit month, so it is kept. A digit from 2
	    		    // to 9 can only be a single-digit month, so "5" becomes "05/".
	    		    if (firstDigit < 2)
	    		    {
	    		        return clean;
	    		    }
	    		    else
	    		    {
	    		        return "0"+clean+"/";
	    		    }
	
			    }
			    	
			    case 2:
			    {
			        // Handles "N/", where the user typed one digit and a slash: "5/" becomes
			        // "05/", and "0/" goes back to "0".
			        if (text.endsWith("/"))
			        {
			            String clean = text.substring(0, 1);
			            return Integer.parseInt(clean) >= 1 ? "0"+clean+"/" : clean;
			        }
			        int month = Integer.parseInt(text);
			        if (month <= 12 && month >= 1)
			        {
			            return text+"/";
			        }
			        else
			        {
			            // A two-digit value outside 1 to 12 loses its second digit, e.g. "13"
			            // becomes "1".
			            return text.substring(0, 1);
			        }
				}
			    	
			    case 3:
			    {
			        if (text.substring(2, 3).equalsIgnoreCase("/"))
			        {
			            return text;
			        }
			        String newString = text.substring(0, 2)+"/"	+ text.substring(2, 3);
			        // Inserts the slash, e.g. "123" becomes "12/3". It then compares that first
			        // year digit with the tens digit of the current year, which is the third
			        // character of the four-digit year. A smaller digit is removed, leaving "12/".
			        if (Integer.parseInt(newString.substring(3, 4)) < Integer.parseInt( String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2, 3)))
			        {
			            return newString.substring(0, 3);
			        }
			        else
			        {
			            return newString;
			        }
			    }
			    
			    case 4:
			    {
			        // Assumes the text is "MM/y" and applies the same tens-digit check to its
			        // fourth character.
			        if (Integer.parseInt(text.substring(3, 4)) < Integer.parseInt( String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2, 3)))
			        {
			            return text.substring(0, 3);
			        }
			        else
			        {
			            return text;
			        }
			    }
	
			    case 5:
			    {
			        SimpleDateFormat format = new SimpleDateFormat("MM/yy");
			        format.setLenient(false);
			        // Strict parsing rejects months such as 13. The parsed Date is the first day
			        // of that month, which is then compared with the current moment.
			        Date expiry = format.parse(text);
			        if (expiry.before(new Date()))
			        {
			            return text.substring(0, 4);
			        }
			        else
			        {
			            return text;
			        }
			    }
			    
			    default:
			        // Longer input is cut to five characters. Empty input is returned unchanged.
			        return text.length() > 5 ? text.substring(0, 5) : text;
		    }
	    }
	    catch (ParseException p)
	    {
	    	// After a parse failure the switch is left, so the method returns "".
	    	p.printStackTrace();
	    }
	    return "";
	}
	
	/**
	 * Runs the Luhn checksum on a number with spaces removed. For example, "4111 1111 1111 1111"
	 * gives the sums 8 and 22, total 30, so the result is true.
	 */
	public static boolean modCheck(String cardNum)
	{
		if (cardNum != null)
			cardNum = cardNum.replaceAll(" ", "");
		
		int length = cardNum.length(), sumOdd = 0, sumEven = 0;
		boolean second = false;
		for (int i = length - 1; i >= 0; i--)
		{
			int digit = Integer.parseInt(cardNum.substring(i, i + 1));
			if (second) // if this is every second char from the right edge
			{
				digit *= 2;
				if (digit > 9)
					digit = (digit % 10) + 1;
			}
			second = !second;
			// The split into even and odd index sums does not change the result, because only
			// their total is tested.
			if ((i & 1) == 0)
				sumEven += digit;
			else
				sumOdd += digit;
		}
		return ((sumOdd + sumEven) % 10) == 0;
	}
}
