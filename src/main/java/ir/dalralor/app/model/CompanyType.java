/*
 * Closed set of four company kinds: IAAS, PAAS, SAAS and SOLUTION.
 */
package ir.dalralor.app.model;

public enum CompanyType {
    IAAS, PAAS, SAAS, SOLUTION
}
