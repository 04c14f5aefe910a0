/*
 * Holds a student's attendance, starting from an empty StudentAttendance so that the getter
 * returns an object unless deserialization replaces it.
 */
package com.edu.tutelz.managers.apis.responses;

import com.edu.tutelz.models.StudentAttendance;
import com.edu.tutelz.models.base.BaseModel;

public class AttendanceResponse extends BaseModel {
    StudentAttendance attendance = new StudentAttendance();

    public StudentAttendance getAttendance() {
        return attendance;
    }
}
