/*
 * Produces the list of condition fields for one report and corporation. Stored ReportCondition
 * rows are resolved to their attribute and business object to give table, entity, attribute code
 * and name plus the not-required flag. Manual SQL sources of the same report add further fields,
 * one per distinct {placeholder} found in their SQL text, with code and name both set to the
 * placeholder.
 */
package cn.nornerio.metadata.service;

import cn.nornerio.common.util.CollectionUtils;
import cn.nornerio.common.util.StringUtil;
import cn.nornerio.core.service.BaseServiceImpl;
import cn.nornerio.metadata.entity.GenBizObject;
import cn.nornerio.metadata.entity.GenBizObjectAttr;
import cn.nornerio.metadata.entity.ReportCondition;
import cn.nornerio.metadata.repository.ReportConditionRepository;
import cn.nornerio.report.entity.ReportManualSource;
import cn.nornerio.report.service.ReportManualSourceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportConditionServiceImpl extends BaseServiceImpl<ReportCondition> implements ReportConditionService {

    @Autowired
    ReportConditionRepository reportConditionRepository;

    @Autowired
    GenBizObjectAttrService bizObjectAttrService;

    @Autowired
    GenBizObjectService bizObjectService;

    @Autowired
    ReportManualSourceService manualSourceService;

    @Override
    public List<ReportCondition> queryByreportCode(String reportCode, String corpId) {
        return reportConditionRepository.queryByreportCode(reportCode,corpId);
    }

    @Override
    public void deleteByReportCode(String reportCode, String corpId) {
        reportConditionRepository.deleteByReportCode(reportCode,corpId);
    }

    /**
     * 查询查询条件额外属性
     */
    @Override
    public List<Map> queryConditionAttr(String reportCode, String corpId) {
        // Condition-based entries come first in the result, followed by manual-source
        // placeholders.
        List<Map> list = new ArrayList<>();
        List<ReportCondition> cons = reportConditionRepository.queryByreportCode(reportCode, corpId);
        List<ReportManualSource> manualSources = manualSourceService.queryManualSource(reportCode, corpId);
        if (cons != null) {
            for (ReportCondition con : cons) {
                Map m = new HashMap();
                GenBizObjectAttr attr = bizObjectAttrService.findOne(con.getColumnId());
                // Conditions whose column id no longer resolves to an attribute are dropped
                // silently.
                if (attr == null) {
                    continue;
                }
                GenBizObject obj = bizObjectService.findOne(con.getTableId());
                m.put("tableCode", obj.getTableCode());
                m.put("entityName", obj.getEntityName());
                m.put("attrCode", attr.getAttrCode());
                m.put("attrName", attr.getAttrName());
                m.put("notRequired", con.getNotRequired());
                list.add(m);
            }
        }

        if (CollectionUtils.isNotEmpty(manualSources)) {
            // A LinkedHashSet keeps first-seen order while removing repeats across all manual
            // sources, so a placeholder used in two SQL texts appears once.
            Set<String> placeholders = new LinkedHashSet<>();
            // 添加手工维护报表的条件
            for (ReportManualSource manualSource : manualSources) {
                boolean start = false;
                String sqlDataSource = manualSource.getSqlDataSource();
                String placeholder = "";
                // The order of the three checks keeps braces out of the name: '}' ends capture
                // before the append, and '{' starts it only after. For "a = {startDate} and b =
                // {x}" this collects "startDate" and "x". A '{' inside an open capture is kept, so
                // "{a{b}" yields "a{b".
                for (int i = 0; i < sqlDataSource.length(); i++) {
                    char c = sqlDataSource.charAt(i);
                    if (c == '}') {
                        start = false;
                        // A '}' with no opening brace adds an empty string, as does "{}"; the
                        // emptiness check below drops these.
                        placeholders.add(placeholder);
                        placeholder = "";
                    }
                    if (start) {
                        placeholder += c;
                    }
                    if (c == '{') {
                        start = true;
                    }
                }
            }
            for (String s : placeholders) {
                if(StringUtil.isNotEmpty(s)){
                    // Manual placeholders have no table, entity or notRequired entries, so
                    // consumers must tolerate those keys being absent.
                    Map m = new HashMap();
                    m.put("attrCode", s);
                    m.put("attrName", s);
                    list.add(m);
                }
            }
        }

        return list;
    }

}
