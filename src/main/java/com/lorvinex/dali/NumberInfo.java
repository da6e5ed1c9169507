package com.lorvinex.dali;

/**
 * One ID row of the scene and lamp editors: the address text, its row name, the mode (0
 * brightness, 1 scene, 2 off sequence, 3 on sequence) and the value for that mode.
 */
public class NumberInfo {

	private String number = "";
	private String name;
	private int con;
	private int info;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCon() {
		return con;
	}

	public void setCon(int con) {
		this.con = con;
	}

	public int getInfo() {
		return info;
	}

	public void setInfo(int info) {
		this.info = info;
	}
}
