/*
 * Contract for requests that carry text fields and files keyed by form field name, added one at a
 * time and read back as maps.
 */
package com.dorvelor.mobileapp.net;

import java.io.File;
import java.util.Map;

/**
 * 用于上传文件和表单参数
 */
public interface MultiPartRequest {

    public void addStringUpload(String param, String content);

    public void addFileUpload(String param, File fileContent);

    public Map<String, String> getStringUploads();

    public Map<String, File> getFileUploads();
}
