package com.mr.Aser.bean;

import java.util.List;

/**
 * One product category of the product list, with its products.
 */
public class CatalogInfo {
	private String typeCode;
	private String typeName;
	private String order;
	private List<Product> pList;

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public List<Product> getpList() {
		return pList;
	}

	public void setpList(List<Product> pList) {
		this.pList = pList;
	}
}
