package com.auto.speed.clean.common.model;

/**
 * Posted by AutoCleanApplication.postCleanEvent each time the junk screen resumes; carries nothing.
 */
public class CleanEvent {
}
