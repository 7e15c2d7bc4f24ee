/*
 * Serves a generated source bundle for one stored data service interface as a zip download. The
 * request's id parameter selects the record. CodeProduce turns that record into a list of
 * CodeDetail entries, and CodeDownloadUtil writes them as a zip archive straight into the servlet
 * response stream.
 */
package cn.nornerio.fapi.controller;

import cn.nornerio.core.annotation.WebController;
import cn.nornerio.core.controller.BaseController;
import cn.nornerio.core.web.WebUtils;
import cn.nornerio.fapi.code.CodeDetail;
import cn.nornerio.fapi.code.CodeProduce;
import cn.nornerio.fapi.entity.DataServerInterface;
import cn.nornerio.fapi.service.DataServerInterfaceService;
import cn.nornerio.fapi.util.CodeDownloadUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;

@WebController
public class ProduceSqlInterfaceController extends BaseController {
	@Autowired
	private DataServerInterfaceService dataServerInterfaceService;
	public void produceSqlCode() throws IOException {
		String id = MapUtils.getString(getParamMap(), "id");
		DataServerInterface dsi = dataServerInterfaceService.findOne(id);
		List<CodeDetail> codeDetails = CodeProduce.generater(dsi);
		HttpServletResponse httpServletResponse = WebUtils.getResponse();
		// Content type and disposition are set before the body is written, because headers can no
		// longer change once the response is committed.
		httpServletResponse.setContentType("application/octet-stream");
		// The download name comes from the record's code; a code of abc gives abc.zip.
		httpServletResponse.setHeader("Content-Disposition","attachment; filename=" + dsi.getCode() + ".zip");
		OutputStream sos = httpServletResponse.getOutputStream();
		CodeDownloadUtil.zipCodeInfo(codeDetails,sos);
		sos.flush();
		sos.close();
	}

}
