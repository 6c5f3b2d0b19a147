/*
 * Holds seven String values, PT, MARGINRATIO, NI, INITMONEY, PD, XAGUSD and COMMISSIONRATE, fixed
 * at construction and replaceable through setters.
 */
package com.mr.Aser.bean;

/**
 * @ClassName: ShowMonisysteminfo 
 * @Description: 模拟系统信息 
 */
public class ShowMonisysteminfo {
	 private String PT;
	 private String MARGINRATIO;
	 private String NI;
	 private String INITMONEY;
	 private String PD;
	 private String XAGUSD;
	 private String COMMISSIONRATE;

	    
	/**
	 * The only constructor needs all seven values in this order, and since every one is a String,
	 * swapping two arguments still compiles and silently misfiles them.
	 */
	public ShowMonisysteminfo(String pT, String mARGINRATIO, String nI,
			String iNITMONEY, String pD, String xAGUSD, String cOMMISSIONRATE) {
		super();
		// These assignments, like those in the setters, work only because each parameter differs
		// from its field in case, so renaming pT to PT would assign the parameter to itself and
		// leave the field null.
		PT = pT;
		MARGINRATIO = mARGINRATIO;
		NI = nI;
		INITMONEY = iNITMONEY;
		PD = pD;
		XAGUSD = xAGUSD;
		COMMISSIONRATE = cOMMISSIONRATE;
	}
	public String getPT() {
		return PT;
	}
	public void setPT(String pT) {
		PT = pT;
	}
	public String getMARGINRATIO() {
		return MARGINRATIO;
	}
	public void setMARGINRATIO(String mARGINRATIO) {
		MARGINRATIO = mARGINRATIO;
	}
	public String getNI() {
		return NI;
	}
	public void setNI(String nI) {
		NI = nI;
	}
	public String getINITMONEY() {
		return INITMONEY;
	}
	public void setINITMONEY(String iNITMONEY) {
		INITMONEY = iNITMONEY;
	}
	public String getPD() {
		return PD;
	}
	public void setPD(String pD) {
		PD = pD;
	}
	public String getXAGUSD() {
		return XAGUSD;
	}
	public void setXAGUSD(String xAGUSD) {
		XAGUSD = xAGUSD;
	}
	public String getCOMMISSIONRATE() {
		return COMMISSIONRATE;
	}
	public void setCOMMISSIONRATE(String cOMMISSIONRATE) {
		COMMISSIONRATE = cOMMISSIONRATE;
	}

	
	 
	 
}
