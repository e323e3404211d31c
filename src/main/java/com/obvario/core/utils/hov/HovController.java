/*
 * Serves a lookup request. It reads the required hovId parameter, loads that definition, fills its
 * parameters from the request and fetches rows through the hovProvider bean. The definition and
 * the rows reach the view as the request attributes Hov and HovData.
 */
package com.obvario.core.utils.hov;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class HovController implements Controller {
	private String tableView;
	private String treeView;

	public String getTableView() {
		return tableView;
	}

	public void setTableView(String tableView) {
		this.tableView = tableView;
	}

	public String getTreeView() {
		return treeView;
	}

	public void setTreeView(String treeView) {
		this.treeView = treeView;
	}

	public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String hovId = request.getParameter("hovId");
		if (hovId == null || hovId.length() == 0) {
			throw new Exception("The request parameter hovId is required");
		}
		// hovId指向了hovId.xml文件
		Hov hov = XMLHovLoader.getInstance().getHov(hovId);
		// Writes this request's values onto the Parameter objects of the cached definition, so
		// every request shares the same Hov instance and overwrites its values.
		hov = HovUtils.getRequestHov(hov, request);
		// 取得Context
		WebApplicationContext appContext = WebApplicationContextUtils
				.getWebApplicationContext(request.getSession().getServletContext());
		// 取得数据
		HovProvider provider = (HovProvider) appContext.getBean("hovProvider");
		request.setAttribute("Hov", hov);
		request.setAttribute("HovData", provider.getHovData(hov));
		// A tree value of 1 selects the tree view and any other number selects the table view. A
		// missing or non-numeric value makes parseInt throw NumberFormatException.
		if (Integer.parseInt(hov.getTree()) == Hov.TREE) {
			return new ModelAndView(getTreeView());
		} else {
			return new ModelAndView(getTableView());
		}
	}
}
