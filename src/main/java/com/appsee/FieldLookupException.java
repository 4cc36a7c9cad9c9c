package com.appsee;

class FieldLookupException extends NoSuchFieldException
{
	public FieldLookupException()
	{

	}
}
