/*
 * Declares an empty final class with no fields or methods.
 */
package com.seltalio.host.doctor_assistant.projectx.view;

public final class ProjectInfoProcedureXAdapter$$ExternalSyntheticBackport0 {
}
