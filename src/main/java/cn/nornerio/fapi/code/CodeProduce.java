/*
 * Generates source files for a data service interface by rendering every CodeType FreeMarker
 * template against a model built from the interface's code and SQL. The static initializer reads
 * the classpath .ftl files into a string loader once, keyed by file name without extension, so
 * each CodeType name must match a template name. The configuration rethrows template errors, and
 * its classic-compatible mode renders null or missing values as empty strings.
 */
package cn.nornerio.fapi.code;

import cn.nornerio.common.util.ExceptionUtil;
import cn.nornerio.core.common.ResourceUtils;
import cn.nornerio.fapi.dict.CodeType;
import cn.nornerio.fapi.entity.DataServerInterface;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeProduce {

	public static final String CHARSET = "UTF-8";
	public static final String BASE_PACKAGE = "cn.nornerio";

	private static final Configuration cfg = new Configuration(Configuration.VERSION_2_3_22);
	static {
		cfg.setDefaultEncoding(CHARSET);
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		cfg.setLogTemplateExceptions(false);
		cfg.setClassicCompatible(true);

		// Runs once at class load, so template files added later are not seen until the class is
		// loaded again.
		cacheTemplate();
	}

	/**
	 * 查询模板，生成代码明细
	 * @param dsi 数据服务接口
	 * @return 代码明细列表
	 */
	public static List<CodeDetail> generater(DataServerInterface dsi) {

		String defaultModule = "fapi";

		String dsiCode = dsi.getCode();

		// 首字母大写
		String classCode = dsiCode.substring(0, 1).toUpperCase() + dsiCode.substring(1);
		// 首字母小写
		String useCode = dsiCode.substring(0, 1).toLowerCase() + dsiCode.substring(1);

		Map<String, Object> model = new HashMap<>();
		model.put("basePackage", BASE_PACKAGE + "." + defaultModule);
		// Line breaks become spaces so the SQL stays on one line in the generated code; a "\r\n"
		// pair turns into two spaces.
		model.put("sqlText", dsi.getSqlText().replaceAll("\r|\n", " "));
		model.put("classCode", classCode);
		model.put("module", defaultModule);
		if (dsi.getAllowNoLogin() != null && 1 == dsi.getAllowNoLogin()) {
			// For the code "userList" this gives "userList!querySqlByUserList".
			model.put("NO_AUTH_REQUEST", Arrays.asList(useCode + "!querySqlBy" + classCode));
		}

		List<CodeDetail> codeDetails = new ArrayList<>();

		// Produces one CodeDetail per CodeType, in enum order. A missing template or a render
		// error is passed to ExceptionUtil.rethrow, and that CodeDetail is not added.
		for (CodeType codeType : CodeType.values()) {
			CodeDetail codeDetail = new CodeDetail(classCode, defaultModule, codeType);
			Template t = null;
			try {
				t = cfg.getTemplate(codeType.name());
				StringWriter out = new StringWriter();
				t.process(model, out);
				codeDetail.setFileContent(out.toString());
				codeDetails.add(codeDetail);
			} catch (IOException | TemplateException e) {
				ExceptionUtil.rethrow(e);
			}
		}
		return codeDetails;
	}

	/**
	 * 缓存模板
	 */
	private static void cacheTemplate() {
		StringTemplateLoader stringLoader = new StringTemplateLoader();
		List<File> files = ResourceUtils.listClasspathCopyFiles("/codeTemplate/**/*.ftl");
		for (File file : files) {
			String tempContent = txt2String(file, true);
			String fileName = file.getName();
			// "Dao.ftl" is registered as "Dao"; if two directories hold the same file name, the
			// one read later replaces the earlier one.
			String templateName = fileName.substring(0, fileName.lastIndexOf("."));
			stringLoader.putTemplate(templateName, tempContent);
		}
		cfg.setTemplateLoader(stringLoader);
	}

	/**
	 * 读取txt文件的内容
	 * @param file 想要读取的文件对象
	 * @param isNewLine 是否换行
	 * @return 返回文件内容
	 */
	private static String txt2String(File file, boolean isNewLine) {
		StringBuilder result = new StringBuilder();
		try {
			// FileReader uses the platform default charset, not CHARSET. A read error is printed,
			// and whatever content was read so far is returned.
			BufferedReader br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
			String s = null;
			while ((s = br.readLine()) != null) {//使用readLine方法，一次读一行
				result.append(s);
				if (isNewLine) {
					// With isNewLine true every line ends in '\n', so "\r\n" files come out with
					// plain '\n' endings.
					result.append('\n');
				}
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

}
