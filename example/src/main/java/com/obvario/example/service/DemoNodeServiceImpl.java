package com.obvario.example.service;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.example.domain.DemoNode;

/** The demoNodeServiceImpl bean that the controller's save, remove and verify call. */
public class DemoNodeServiceImpl extends BaseGenericServiceImpl<DemoNode> {
}
