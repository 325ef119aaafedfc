/*
 * Serializable holder for version update data. It carries a flag for whether an update applies, an
 * update type and a version code. It also holds separate URL and MD5 pairs for the res and dex
 * packages, plus a file size, file MD5 and local path. isUpdate interprets the flag, and every
 * other accessor returns its field unchanged.
 */
package com.g17.game.sdk.api.bean;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**0:不需强制更新,1:需要更新*/
	private int update_flag;
	/**更新md5*/
	private String res_md5;
	/**更新md5*/
	private String dex_md5;
	/**更新包下载地址*/
	private String res_url;
	/**更新包下载地址*/
	private String dex_url;
	/**版本号*/
	private int version_code;
	/**更新类型*/
	private int update_type;
	/**
	 * Stored as an int, so sizes above Integer.MAX_VALUE (about 2 GB) cannot be held.
	 */
	private int file_size;
	
	private String file_md5;
	
	public String getLocal_path() {
		return local_path;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	/**
	 * Declared after its accessors; field order has no effect on behaviour in Java.
	 */
	private String local_path;
	

    public String getDex_md5() {
        return dex_md5;
    }
	public String getDex_url() {
		return dex_url;
	}

	public String getRes_md5() {
		return res_md5;
	}
    public String getRes_url() {
        return res_url;
    }

    public int getVersion_code() {
        return version_code;
    }

    /**
     * True only when update_flag is exactly 1; 0 or any other value, such as 2, gives false.
     */
    public boolean isUpdate() {
        return (1==update_flag);
    }
    public int getUpdate_flag(){
        return update_flag;
    }
    
    public int getUpdate_type(){
        return update_type;
    }
    public void setUpdate_type(int update_type){
        this.update_type = update_type;
    }
    public void setDex_md5(String dexMd5) {
         this.dex_md5 = dexMd5;
    }
    public void setDex_url(String dexUrl) {
        this.dex_url = dexUrl;
    }
    public void setRes_md5(String resMd5) {
        this.res_md5 = resMd5;
    }
    public void setRes_url(String resUrl) {
        this.res_url = resUrl;
    }
    public void setUpdate_flag(int updateFlag) {
        this.update_flag = updateFlag;
    }
    public void setVersion_code(int versionCode) {
        this.version_code = versionCode;
    }

	public int getFile_size() {
		return file_size;
	}

	public void setFile_size(int file_size) {
		this.file_size = file_size;
	}

	public String getFile_md5() {
		return file_md5;
	}

	public void setFile_md5(String file_md5) {
		this.file_md5 = file_md5;
	}

}
