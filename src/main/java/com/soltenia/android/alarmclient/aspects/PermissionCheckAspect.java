/*
 * Runs as AspectJ around-advice on every method annotated with @PermissionCheck, letting the
 * method body run only when PermissionHelper reports that the annotation's permissions are held.
 */
package com.soltenia.android.alarmclient.aspects;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.soltenia.android.annotation.PermissionCheck;
import com.soltenia.android.common.utils.PermissionHelper;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class PermissionCheckAspect {
    @Pointcut("execution(@com.soltenia.android.annotation.PermissionCheck * *(..))")
    public void methodPoint() {
    }

    @Around("methodPoint()")
    public Object joinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        PermissionCheck annotation = signature.getMethod().getAnnotation(PermissionCheck.class);
        String[] permission = annotation.permissions();
        int requestCode = annotation.requestCode();
        // The receiver decides which Context the helper gets: an Activity itself, or a support
        // Fragment's host Activity; any other receiver, including null for a static method, leaves
        // isPermission false.
        Object object = joinPoint.getThis();
        boolean isPermission = false;
        if (object instanceof Activity) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance((Context) object);
            isPermission = permissionHelper.isPermission(object, permission, requestCode);
        } else if (object instanceof Fragment) {
            PermissionHelper permissionHelper = PermissionHelper.getInstance(((Fragment) object).getActivity());
            isPermission = permissionHelper.isPermission(object, permission, requestCode);
        }
        if (isPermission) {
            return joinPoint.proceed();
        }
        // When the check fails the intercepted body never runs and the caller receives null; a
        // void method therefore simply does nothing.
        return null;
    }
}
