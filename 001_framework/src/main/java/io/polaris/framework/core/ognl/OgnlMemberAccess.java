/*
 * OGNL member-access policy that admits public members only and, for one access, switches off Java
 * access checks on members that still report being inaccessible.
 */
package io.polaris.framework.core.ognl;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.Map;

import ognl.MemberAccess;

/**
 * Allows public members only. A public member of a non-public class is made accessible for the
 * duration of the access and restored afterwards.
 */
public class OgnlMemberAccess implements MemberAccess {

    @Override
    public Object setup(Map context, Object target, Member member, String propertyName) {
        Object result = null;
        if (isAccessible(context, target, member, propertyName)) {
            AccessibleObject accessible = (AccessibleObject) member;
            if (!accessible.isAccessible()) {
                // Boolean.FALSE is the state OGNL hands back to restore, which resets the flag
                // afterwards; null means nothing was changed, and restore then does nothing.
                result = Boolean.FALSE;
                accessible.setAccessible(true);
            }
        }
        return result;
    }

    @Override
    public void restore(Map context, Object target, Member member, String propertyName, Object state) {
        if (state != null) {
            ((AccessibleObject) member).setAccessible((Boolean) state);
        }
    }

    @Override
    public boolean isAccessible(Map context, Object target, Member member, String propertyName) {
        return Modifier.isPublic(member.getModifiers());
    }
}
