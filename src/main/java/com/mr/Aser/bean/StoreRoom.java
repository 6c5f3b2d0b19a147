/*
 * Holds one room id, required by the only constructor and replaced through setRid, whose eid
 * argument goes into rid.
 */
package com.mr.Aser.bean;

/**
 * @ClassName: StoreRoom 
 * @Description: 房间ID 
 */
public class StoreRoom {
	
	// rid: "房间ID"
	    private String rid;

	    
	    public StoreRoom(String rid) {
			super();
			this.rid = rid;
		}

		public String getRid() {
			return rid;
		}

		public void setRid(String eid) {
			this.rid = eid;
		}
	    
	    
	   
}
