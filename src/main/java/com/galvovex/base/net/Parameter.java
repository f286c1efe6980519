package com.galvovex.base.net;

public class Parameter {
	public String name;
	public String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
