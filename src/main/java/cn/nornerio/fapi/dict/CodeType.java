/*
 * Lists the kinds of source file the code generator emits, each with a file-name suffix, an
 * extension and a sub-package name.
 */
package cn.nornerio.fapi.dict;

public enum CodeType {
	Java_DynaConfigListener("DynaConfigListener", "java", "listener"),
	Java_SqlController("Controller", "java", "controller"),
	Java_SqlService("Service", "java", "service"),
	Java_SqlServiceImpl("ServiceImpl", "java", "service"),
	Java_SqlRepository("Repository", "java", "repository"),
	Java_SqlRepositoryImpl("RepositoryImpl", "java", "repository");
	
	public static final String BASE_JAVA_PREFIX = "src/main/java/cn/nornerio/";
	
	public final String basePath;
	public final String fileSuffix;
	public final String fileNameSuffix;
	public final String packageName;
	CodeType(String fileNameSuffix, String fileSuffix, String packageName){
		this.fileNameSuffix = fileNameSuffix;
		// The extension is stored with its leading dot, so java becomes .java.
		this.fileSuffix = "." + fileSuffix;
		this.packageName = packageName;
		// Every constant gets the same base source path, so only the package name and suffixes
		// tell the kinds apart.
		this.basePath = BASE_JAVA_PREFIX;
	}
}
