package midetor.hymn.Methods;

/**
 * Portal相关操作
 */
public class PortalMethodsClass {
}
