/*
 * Describes one generated source file: the class code, module and CodeType that decide its
 * location, plus content that is set later. getGeneratePath joins the code type's base path, the
 * module, the package name, the class code and the two suffixes.
 */
package cn.nornerio.fapi.code;

import cn.nornerio.fapi.dict.CodeType;

/**
 * 生成的一个代码文件：路径由类编码、模块和代码类型决定
 */
public class CodeDetail {

	private final String classCode;
	private final String module;
	private final CodeType codeType;
	private String fileContent;

	public CodeDetail(String classCode, String module, CodeType codeType) {
		this.classCode = classCode;
		this.module = module;
		this.codeType = codeType;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

	/**
	 * 文件在工程中的相对路径，如 src/main/java/cn/nornerio/fapi/controller/XxxController.java
	 */
	public String getGeneratePath() {
		// No separator is inserted between basePath and module, so basePath must end with a slash.
		// For the example path above, the module is fapi, the package name is controller, the
		// class code is Xxx and the suffixes are Controller and .java.
		return codeType.basePath + module + "/" + codeType.packageName + "/" + classCode
				+ codeType.fileNameSuffix + codeType.fileSuffix;
	}
}
