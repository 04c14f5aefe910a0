/*
 * Loads and writes a parent's student data for the current school year. Most calls go to Firestore
 * collections whose paths come from Constants templates filled with the year-setup id and a
 * student, class or parent id; two go through the Volley NetworkManager queue. Every public method
 * is asynchronous and answers through a CallbackWrapper's onSuccess or onError. Composite screens
 * start several reads at once and join them with a SynchronizedRequests built with the number of
 * completions it waits for: each read fills part of one shared result object, calls onError on
 * failure and onFetchedRequest when done, and the finished listener then hands the shared object
 * on.
 */
package com.edu.tutelz.managers.apis;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.edu.tutelz.R;
import com.edu.tutelz.managers.UserManager;
import com.edu.tutelz.managers.apis.network.ErrorListener;
import com.edu.tutelz.managers.apis.network.NetworkManager;
import com.edu.tutelz.managers.apis.network.NetworkRequest;
import com.edu.tutelz.managers.apis.network.SynchronizedRequests;
import com.edu.tutelz.managers.apis.requests.ContactUsRequest;
import com.edu.tutelz.managers.apis.responses.AttendanceResponse;
import com.edu.tutelz.managers.apis.responses.FeesResponse;
import com.edu.tutelz.managers.apis.responses.PaginateResponse;
import com.edu.tutelz.managers.apis.responses.base.BaseResponse;
import com.edu.tutelz.models.AbsenceReason;
import com.edu.tutelz.models.Achievement;
import com.edu.tutelz.models.AttendanceSettings;
import com.edu.tutelz.models.Day;
import com.edu.tutelz.models.Event;
import com.edu.tutelz.models.Exam;
import com.edu.tutelz.models.Feedback;
import com.edu.tutelz.models.FeedbackIdsSequence;
import com.edu.tutelz.models.Fees;
import com.edu.tutelz.models.FoodMenu;
import com.edu.tutelz.models.Gallery;
import com.edu.tutelz.models.HomeworkItem;
import com.edu.tutelz.models.Meal;
import com.edu.tutelz.models.Payment;
import com.edu.tutelz.models.Period;
import com.edu.tutelz.models.Remark;
import com.edu.tutelz.models.RemarksInfo;
import com.edu.tutelz.models.Reminder;
import com.edu.tutelz.models.RemindersEvents;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.StudentAchievements;
import com.edu.tutelz.models.StudentAttendance;
import com.edu.tutelz.models.TimeTable;
import com.edu.tutelz.models.UpComingActionsData;
import com.edu.tutelz.models.User;
import com.edu.tutelz.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Transaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All Firestore and network access here goes through members inherited from BaseManager
 * (firebaseFirestore, mContext, formatString, getCurrentYearSetupId and the header helpers). Each
 * path therefore depends on the year setup current when the call is made.
 */
public class StudentsManager extends BaseManager {

    public StudentsManager(AppCompatActivity context) {
        super(context);
    }

    public static StudentsManager newInstance(AppCompatActivity context) {
        return new StudentsManager(context);
    }

    /**
     * Reads every student document under the current parent for the current year. A non-empty
     * result is also written into the cached current user, so later reads of that user see the
     * same list. If no user is cached, the cache step is skipped but the caller still gets the
     * list.
     */
    public void fetchStudentsData(final CallbackWrapper<ArrayList<Student>> onFetchStudentsResponseListener) {
        firebaseFirestore.collection(formatString(Constants.GET_PARENT_STUDENTS, getCurrentYearSetupId(), getParentId()))
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Student> studentsData = parseResponse(task, Student.class);
                            // An empty collection counts as an error for the caller, with the
                            // localized empty_students message rather than an empty list.
                            if (!studentsData.isEmpty()) {
                                User currentUser = UserManager.getInstance().getCurrentUser(mContext);
                                if (currentUser != null) {
                                    currentUser.setStudents(studentsData);
                                    UserManager.getInstance().setCurrentUser(mContext, currentUser);
                                }
                                onFetchStudentsResponseListener.onSuccess(studentsData);
                            } else {
                                onFetchStudentsResponseListener.onError(mContext.getString(R.string.empty_students));
                            }
                        } else {
                            onFetchStudentsResponseListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Two stages. First the student's own document is read for its embedded attendance block. Then
     * fetchAttendanceData fills that same StudentAttendance object with absences and the class
     * working-day count before the caller gets it. classId is only used in the second stage.
     */
    public void fetchStudentAttendance(final int studentId, final int classId, final CallbackWrapper<StudentAttendance> onFetchStudentAttendanceListener) {

        firebaseFirestore.collection(formatString(Constants.STUDENTS, getCurrentYearSetupId()))
                .document(String.valueOf(studentId))
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            // AttendanceResponse wraps the student document; only its attendance
                            // part is kept, and it becomes the shared object both follow-up reads
                            // write into.
                            AttendanceResponse attendanceResponse = parseResponse(task.getResult(), AttendanceResponse.class);
                            StudentAttendance studentAttendance = attendanceResponse.getAttendance();
                            fetchAttendanceData(studentId, classId, studentAttendance, onFetchStudentAttendanceListener);
                        } else {
                            onFetchStudentAttendanceListener.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * Joins two parallel reads on one StudentAttendance. The counter is set to 2 to match the two
     * calls below. If either read reports an error, the caller gets onError with that message
     * instead of a partly filled object.
     */
    private void fetchAttendanceData(final int studentId, final int classId, final StudentAttendance studentAttendance, final CallbackWrapper<StudentAttendance> onFetchStudentAttendanceListener) {
        SynchronizedRequests synchronizedRequests = new SynchronizedRequests(2, new SynchronizedRequests.OnRequestsFinishedListener() {
            @Override
            public void onRequestsFinished(String errorMessage) {
                // TextUtils.isEmpty accepts both null and "", so the success path does not depend
                // on which one SynchronizedRequests passes when nothing failed.
                if (TextUtils.isEmpty(errorMessage)) {
                    onFetchStudentAttendanceListener.onSuccess(studentAttendance);
                } else {
                    onFetchStudentAttendanceListener.onError(errorMessage);
                }
            }
        });
        fetchAbsences(studentId, studentAttendance, synchronizedRequests);
        fetchWorkingDays(classId, studentAttendance, synchronizedRequests);
    }

    /**
     * Lists the student's absence records and stores them on the shared attendance object. The
     * count is advanced on both outcomes, so a failure still lets the join finish, and then it
     * reports the recorded error.
     */
    private void fetchAbsences(int studentId, final StudentAttendance studentAttendance, final SynchronizedRequests synchronizedRequests) {
        firebaseFirestore
                .collection(formatString(Constants.ABSENCES, getCurrentYearSetupId(), studentId))
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<AbsenceReason> absences = parseResponse(task, AbsenceReason.class);
                            studentAttendance.setAbsences(absences);
                        } else {
                            synchronizedRequests.onError(getErrorMessage(task));
                        }
                        // Runs after the branch above, so on failure onError is recorded before
                        // the completion is counted.
                        synchronizedRequests.onFetchedRequest();
                    }
                });
    }

    /**
     * Reads the class document to work out how many working days the attendance figures are
     * measured against. The result is written into the shared object and the completion is counted
     * on every outcome.
     */
    private void fetchWorkingDays(int classId, final StudentAttendance studentAttendance, final SynchronizedRequests synchronizedRequests) {
        firebaseFirestore
                .collection(formatString(Constants.CLASSES, getCurrentYearSetupId()))
                .document(String.valueOf(classId))
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot documentSnapshot = task.getResult();
                            // A missing class document, or one with no fields, falls back to a
                            // fixed 180 working days instead of failing the whole attendance
                            // request.
                            if (documentSnapshot == null || documentSnapshot.getData() == null) {
                                studentAttendance.setWorkingDays(180);
                            } else {
                                AttendanceSettings attendanceSettings = parseResponse(documentSnapshot, AttendanceSettings.class);
                                // Working days are worked out from today's calendar and the school
                                // config's current year-setup year, so the same settings give
                                // different counts as the year goes on.
                                studentAttendance.setWorkingDays(attendanceSettings.getWorkingDays(Calendar.getInstance(),
                                        UserManager.getInstance().getCurrentUser(mContext).getSchoolConfig().getCurrentYearSetupYear()));
                            }
                        } else {
                            synchronizedRequests.onError(getErrorMessage(task.getException()));
                        }
                        synchronizedRequests.onFetchedRequest();
                    }
                });
    }

    /**
     * Lists the student's remarks, newest date first, and wraps them in a RemarksInfo for the
     * caller.
     */
    public void fetchRemarks(int studentId, final CallbackWrapper<RemarksInfo> onFetchStudentRemarks) {
        firebaseFirestore.collection(formatString(Constants.REMARKS, getCurrentYearSetupId(), studentId))
                .orderBy("date", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Remark> remarks = parseResponse(task, Remark.class);
                            onFetchStudentRemarks.onSuccess(new RemarksInfo(remarks));
                        } else {
                            onFetchStudentRemarks.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Lists the student's achievements, newest date first, wrapped in a StudentAchievements.
     */
    public void fetchAchievements(int studentId, final CallbackWrapper<StudentAchievements> onFetchStudentAchievementsListener) {
        firebaseFirestore.collection(formatString(Constants.ACHIEVEMENTS, getCurrentYearSetupId(), studentId))
                .orderBy("date", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Achievement> achievements = parseResponse(task, Achievement.class);
                            onFetchStudentAchievementsListener.onSuccess(new StudentAchievements(achievements));
                        } else {
                            onFetchStudentAchievementsListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Lists the student's exams in Firestore's default document order, since no orderBy is
     * applied.
     */
    public void fetchStudentExams(final int studentId, final CallbackWrapper<ArrayList<Exam>> onFetchStudentExamsListener) {
        firebaseFirestore.collection(String.format(Constants.EXAMS, getCurrentYearSetupId(), studentId))
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Exam> examsData = parseResponse(task, Exam.class);
                            onFetchStudentExamsListener.onSuccess(examsData);
                        } else {
                            onFetchStudentExamsListener.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * Creates a feedback entry in two steps. First a Firestore transaction on the school document
     * in the parent database reserves the next number from its feedback sequence, and that number
     * becomes the feedback id. Only after that commits is the feedback document written under the
     * student's feedback collection. A failure in either step goes to onError. If the second write
     * fails, the number has already been used.
     */
    public void createStudentFeedBack(final int studentId, final Feedback feedback, final CallbackWrapper<Void> onCreateStudentFeedbackListener) {
        feedback.setStudentId(studentId);
        feedback.setParentId(Integer.valueOf(getParentId()));
        // Student id, parent id and the school config code are stamped on the object before the
        // transaction, so the stored document carries them whatever id it gets.
        feedback.setSubdomain(UserManager.getInstance().getCurrentUser(mContext).getSchoolConfig().getCode());

        // The counter lives in the parent Firestore, while the feedback itself goes to
        // firebaseFirestore. The two writes are therefore not atomic with each other.
        getParentFirestore().runTransaction(new Transaction.Function<Void>() {
            @Nullable
            @Override
            public Void apply(@NonNull Transaction transaction) throws FirebaseFirestoreException {
                //fetching sequence ID
                DocumentSnapshot feedbackSequenceIdSnapshot = transaction.get(getParentFirestore().collection(Constants.SCHOOLS).document(getSchoolId()));
                // Firestore may run a transaction function more than once when the document
                // changes underneath it. Each run reads the latest counter, so the id left on
                // feedback is the one from the attempt that committed.
                FeedbackIdsSequence feedbackIdsSequence = feedbackSequenceIdSnapshot.toObject(FeedbackIdsSequence.class);

                //increment sequence id
                feedbackIdsSequence.setFeedbackIdsSequence(feedbackIdsSequence.getFeedbackIdsSequence() + 1);

                //update sequence id in same transaction range
                transaction.set(getParentFirestore().collection(Constants.SCHOOLS).document(getSchoolId()), feedbackIdsSequence, SetOptions.merge());

                //generating feedback id from sequence id
                feedback.setId(String.valueOf(feedbackIdsSequence.getFeedbackIdsSequence()));
                // The transaction yields no value; the reserved id reaches the next stage only
                // through the feedback object mutated above.
                return null;
            }
        }).addOnCompleteListener(mContext, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // The document key is the reserved sequence number, for example "42" when the
                    // counter went from 41 to 42. Two feedbacks from the same school never share a
                    // key as long as every creation goes through this counter.
                    firebaseFirestore.collection(formatString(Constants.FEEDBACK, getCurrentYearSetupId(), studentId))
                            .document(feedback.getIdString())
                            .set(feedback)
                            .addOnCompleteListener(mContext, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        onCreateStudentFeedbackListener.onSuccess(null);
                                    } else {
                                        onCreateStudentFeedbackListener.onError(getErrorMessage(task.getException()));
                                    }
                                }
                            });
                } else {
                    onCreateStudentFeedbackListener.onError(getErrorMessage(task.getException()));
                }
            }
        });
    }

    /**
     * Lists the student's feedback entries, most recently created first, by the created_at field.
     */
    public void fetchStudentFeedback(final int studentId, final CallbackWrapper<ArrayList<Feedback>> onFetchStudentFeedbackListener) {
        firebaseFirestore.collection(formatString(Constants.FEEDBACK, getCurrentYearSetupId(), studentId))
                .orderBy("created_at", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Feedback> feedbacks = parseResponse(task, Feedback.class);
                            onFetchStudentFeedbackListener.onSuccess(feedbacks);
                        } else {
                            onFetchStudentFeedbackListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Deletes several feedback documents from the student's collection in parallel, one request
     * per id. The counter is sized to the list, and the finished listener reports success without
     * looking at errorMessage. Each delete that fails also calls onError on its own, so the caller
     * can get both.
     */
    public void deleteStudentFeedbackList(int studentId, final List<String> feedbackIds, final CallbackWrapper<Void> onDeleteStudentFeedbackListener) {
        final String collectionPath = formatString(Constants.FEEDBACK, getCurrentYearSetupId(), studentId);
        SynchronizedRequests synchronizedRequests = new SynchronizedRequests(feedbackIds.size(), new SynchronizedRequests.OnRequestsFinishedListener() {
            @Override
            public void onRequestsFinished(String errorMessage) {
                onDeleteStudentFeedbackListener.onSuccess(null);
            }
        });
        for (String feedbackId : feedbackIds) {
            deleteStudentFeedback(synchronizedRequests, collectionPath, feedbackId, onDeleteStudentFeedbackListener);
        }
    }

    /**
     * Deletes one feedback document and counts it toward the shared join before checking the
     * outcome. On failure the error goes straight to the caller rather than through
     * SynchronizedRequests.
     */
    private void deleteStudentFeedback(final SynchronizedRequests synchronizedRequests, String collectionPath, String feedbackId, final CallbackWrapper<Void> onDeleteStudentFeedbackListener) {
        firebaseFirestore.collection(collectionPath)
                .document(feedbackId)
                .delete()
                .addOnCompleteListener(mContext, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        synchronizedRequests.onFetchedRequest();
                        if (!task.isSuccessful()) {
                            onDeleteStudentFeedbackListener.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * Builds the home summary from four parallel reads: upcoming events, upcoming reminders, the
     * food menu and the timetable. Each part writes its own field of one RemindersEvents, and the
     * counter of 4 matches the four calls. The finished listener always delivers the object and
     * ignores errorMessage, so a part that did not succeed just leaves its field as it was.
     */
    public void fetchStudentRemindersEvents(int classId, final CallbackWrapper<RemindersEvents> onFetchStudentRemindersEventsListener) {
        final RemindersEvents remindersEvents = new RemindersEvents();
        SynchronizedRequests synchronizedRequests = new SynchronizedRequests(4, new SynchronizedRequests.OnRequestsFinishedListener() {
            @Override
            public void onRequestsFinished(String errorMessage) {
                onFetchStudentRemindersEventsListener.onSuccess(remindersEvents);
            }
        });

        // One timestamp is shared by the events and reminders reads, so both use the same "from
        // now on" cut-off.
        Date currentDate = new Date();
        // Every sub-callback moves the counter in onComplete, not onSuccess. Success data goes
        // into remindersEvents, and the inner wrappers take the caller's view.
        fetchEvents(classId, currentDate, new CallbackWrapper<ArrayList<Event>>(onFetchStudentRemindersEventsListener.getView(), new Callback<ArrayList<Event>>() {
            @Override
            public void onSuccess(ArrayList<Event> data) {
                // Events are cut down with Utils.subList(data, 4) before storing, so the summary
                // holds a short preview and not the full list.
                remindersEvents.setEvents(Utils.subList(data, 4));
            }

            @Override
            public void onComplete() {
                synchronizedRequests.onFetchedRequest();
            }
        }));
        fetchReminders(classId, currentDate, new CallbackWrapper<ArrayList<Reminder>>(onFetchStudentRemindersEventsListener.getView(), new Callback<ArrayList<Reminder>>() {
            @Override
            public void onSuccess(ArrayList<Reminder> data) {
                remindersEvents.setReminders(Utils.subList(data, 4));
            }

            @Override
            public void onComplete() {
                synchronizedRequests.onFetchedRequest();
            }
        }));
        fetchFoodMenu(new CallbackWrapper<ArrayList<FoodMenu>>(onFetchStudentRemindersEventsListener.getView(), new Callback<ArrayList<FoodMenu>>() {
            @Override
            public void onSuccess(ArrayList<FoodMenu> data) {
                // The weekly menu list is narrowed through Day.getCurrentDayItem, and only what it
                // returns is kept for the summary.
                remindersEvents.setFoodMenu(Day.getCurrentDayItem(data));
            }

            @Override
            public void onComplete() {
                synchronizedRequests.onFetchedRequest();
            }
        }));
        fetchTimetableList(classId, new CallbackWrapper<ArrayList<TimeTable>>(onFetchStudentRemindersEventsListener.getView(), new Callback<ArrayList<TimeTable>>() {
            @Override
            public void onSuccess(ArrayList<TimeTable> data) {
                // The same narrowing is applied to the timetable, keeping only what
                // Day.getCurrentDayItem returns from the grouped list.
                remindersEvents.setTimeTable(Day.getCurrentDayItem(data));
            }

            @Override
            public void onComplete() {
                synchronizedRequests.onFetchedRequest();
            }
        }));
    }

    /**
     * Pages through the year's galleries, newest date first. len is the page size. lastVisibleItem
     * is the last snapshot of the previous page, or null for the first page. The query resumes
     * strictly after that snapshot, so no gallery is repeated between pages as long as the date
     * order stays stable.
     */
    public void fetchStudentGalleries(int len, DocumentSnapshot lastVisibleItem, final CallbackWrapper<PaginateResponse<Gallery>> onFetchStudentGalleryListener) {
        Query galleries = firebaseFirestore.collection(formatString(Constants.GALLERY, getCurrentYearSetupId())).
                orderBy("date", Query.Direction.DESCENDING);
        if (lastVisibleItem != null) {
            galleries = galleries.startAfter(lastVisibleItem);
        }
        galleries.limit(len).get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<Gallery> galleries = parseResponse(task, Gallery.class);
                            for (Gallery gallery : galleries) {
                                // The real item count is saved before the items are cut down. For
                                // example, a gallery with 10 items keeps itemsCount 10 while its
                                // items list is trimmed with Utils.subList(..., 4) for a preview.
                                gallery.setItemsCount(gallery.getItems().size());
                                gallery.setItems(Utils.subList(gallery.getItems(), 4));
                            }
                            // The task is passed along with the trimmed list. It holds the raw
                            // snapshots, which a paging caller needs for the next cursor.
                            PaginateResponse<Gallery> paginateResponse = PaginateResponse.newInstance(task, galleries);
                            onFetchStudentGalleryListener.onSuccess(paginateResponse);
                        } else {
                            onFetchStudentGalleryListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Lists a class's homework dated from startDate through endDate, both ends included, in
     * ascending date order. Firestore needs range filters on a field to be ordered by that same
     * field, which is why date is both filtered and ordered.
     */
    public void fetchStudentHomeworkWeek(Date startDate, Date endDate, int classId, final CallbackWrapper<ArrayList<HomeworkItem>> onFetchStudentHomeworksListener) {
        firebaseFirestore.collection(formatString(Constants.HOMEWORK_LIST, getCurrentYearSetupId(), classId))
                .whereGreaterThanOrEqualTo("date", startDate)
                .whereLessThanOrEqualTo("date", endDate)
                .orderBy("date")
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<HomeworkItem> homeworks = parseResponse(task, HomeworkItem.class);
                            onFetchStudentHomeworksListener.onSuccess(homeworks);
                        } else {
                            onFetchStudentHomeworksListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Reads one gallery document by id with all its items. This is the untrimmed counterpart to
     * the page list above, where items are cut to a preview.
     */
    public void fetchStudentGalleryDetails(int galleryId, final CallbackWrapper<Gallery> onFetchGalleryDetailsListener) {
        firebaseFirestore.collection(formatString(Constants.GALLERY, getCurrentYearSetupId()))
                .document(String.valueOf(galleryId))
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            Gallery gallery = parseResponse(task.getResult(), Gallery.class);
                            onFetchGalleryDetailsListener.onSuccess(gallery);
                        } else {
                            onFetchGalleryDetailsListener.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * Reads a class's periods sorted by day and then by period number, and turns that ordered list
     * into TimeTable entries with TimeTable.createTimetableList. Two orderBy fields on one query
     * may need a matching composite index in Firestore.
     */
    public void fetchTimetableList(int classId, final CallbackWrapper<ArrayList<TimeTable>> onFetchTimetableListener) {
        firebaseFirestore.collection(formatString(Constants.TIME_TABLE, getCurrentYearSetupId(), classId))
                .orderBy("day")
                .orderBy("number")
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Period> periods = parseResponse(task, Period.class);
                            onFetchTimetableListener.onSuccess(TimeTable.createTimetableList(periods));
                        } else {
                            onFetchTimetableListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Reads the year's meals ordered by day and groups them with FoodMenu.createFoodMenus into the
     * list the caller gets.
     */
    public void fetchFoodMenu(final CallbackWrapper<ArrayList<FoodMenu>> onFetchFoodMenuListener) {
        firebaseFirestore.collection(formatString(Constants.MEALS, getCurrentYearSetupId()))
                .orderBy("day")
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Meal> meals = parseResponse(task, Meal.class);
                            onFetchFoodMenuListener.onSuccess(FoodMenu.createFoodMenus(meals));
                        } else {
                            onFetchFoodMenuListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Reads a student's upcoming fee records by due date and keeps only those not fully paid. For
     * example, amount 500 with 500 paid is dropped, while amount 500 with 200 paid is kept. The
     * due_date order of the query carries over to the filtered list.
     */
    public void fetchFees(int studentId, final CallbackWrapper<List<Fees>> onFetchFeeListener) {
        firebaseFirestore.collection(formatString(Constants.NEXT_FEES, getCurrentYearSetupId(), studentId)).orderBy("due_date")
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<Fees> feesList = parseResponse(task, Fees.class);
                            List<Fees> pendingFees = new ArrayList<>();
                            for (Fees fees : feesList) {
                                // A strict less-than means a record paid exactly in full counts as
                                // settled; overpaid records are dropped too.
                                if (fees.getAmountPaid() < fees.getAmount()){
                                    pendingFees.add(fees);
                                }
                            }
                            onFetchFeeListener.onSuccess(pendingFees);
                        } else {
                            onFetchFeeListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Lists a student's payments in ascending date order, oldest first.
     */
    public void fetchPayments(int studentId, final CallbackWrapper<ArrayList<Payment>> onFetchPaymentListener) {
        firebaseFirestore.collection(formatString(Constants.PAYMENTS, getCurrentYearSetupId(), studentId))
                .orderBy("date")
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Payment> responseData = parseResponse(task, Payment.class);
                            onFetchPaymentListener.onSuccess(responseData);
                        } else {
                            onFetchPaymentListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Sends the contact-us request as a JSON POST through the shared Volley queue, not Firestore.
     * Transport and HTTP failures reach the caller through the ErrorListener. A response that
     * arrives but is not successful is turned into onError with the server's error message.
     */
    public void createContactUs(String tag, ContactUsRequest contactUsRequest, final CallbackWrapper<Void> contactUsListener) {
        NetworkRequest<BaseResponse> networkRequest = new NetworkRequest<BaseResponse>(Request.Method.POST, formatString(Constants.CONTACT_US),
                new ErrorListener(mContext, false) {
                    @Override
                    protected void onError(String error) {
                        contactUsListener.onError(error);
                    }
                });
        // Headers come from the base manager's getHeaders, so the request carries the same headers
        // as the other REST calls here.
        networkRequest.setHeaders(getHeaders(mContext));
        networkRequest.setJsonBody(getJsonParams(contactUsRequest));
        networkRequest.setResponseModel(BaseResponse.class);
        networkRequest.setResponseListener(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    contactUsListener.onSuccess(null);
                } else {
                    contactUsListener.onError(response.getErrors().getMessage());
                }
            }
        });
        // The tag is stored with the queued request, so a caller can cancel it later by the same
        // tag through Volley.
        NetworkManager.getInstance(mContext).addToRequestQueue(networkRequest, tag);
    }

    /**
     * Reads one fee record over REST by its id. It uses the same success or error unpacking as
     * createContactUs, returning the response data's next-fees object on success.
     */
    public void fetchFeeByFeesId(String tag, int feesId, final CallbackWrapper<Fees> onFetchFeeListener) {
        NetworkRequest<FeesResponse> networkRequest = new NetworkRequest<>(Request.Method.GET, formatString(Constants.FEES_BY_ID, feesId),
                new ErrorListener(mContext, false) {
                    @Override
                    protected void onError(String error) {
                        onFetchFeeListener.onError(error);
                    }
                });
        networkRequest.setHeaders(getHeaders(mContext));
        networkRequest.setResponseModel(FeesResponse.class);
        networkRequest.setResponseListener(new Response.Listener<FeesResponse>() {
            @Override
            public void onResponse(FeesResponse response) {
                if (response.isSuccess()) {
                    onFetchFeeListener.onSuccess(response.getData().getNextFees());
                } else {
                    onFetchFeeListener.onError(response.getErrors().getMessage());
                }
            }
        });
        NetworkManager.getInstance(mContext).addToRequestQueue(networkRequest, tag);
    }

    /**
     * Lists a class's reminders dated at or after dateTime, earliest first. The inequality and the
     * ordering are on the same date field, as Firestore requires.
     */
    public void fetchReminders(final int classId, final Date dateTime, final CallbackWrapper<ArrayList<Reminder>> onFetchRemindersListener) {
        firebaseFirestore.collection(formatString(Constants.GET_REMINDERS, getCurrentYearSetupId(), classId))
                .orderBy("date", Query.Direction.ASCENDING)
                .whereGreaterThanOrEqualTo("date", dateTime)
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Reminder> reminders = parseResponse(task, Reminder.class);
                            onFetchRemindersListener.onSuccess(reminders);
                        } else {
                            onFetchRemindersListener.onError(getErrorMessage(task));
                        }
                    }
                });
    }

    /**
     * Merges school-wide events and class events from dateTime on into one list by running both
     * reads in parallel into the shared result list. Each read adds its events in date order, but
     * the two batches go in one after the other in the order the reads complete. The merged list
     * is therefore not one date-sorted sequence. Any failure makes the caller get onError instead
     * of a partial list.
     */
    public void fetchEvents(final int classId, final Date dateTime, final CallbackWrapper<ArrayList<Event>> onFetchEventsListener) {
        final ArrayList<Event> result = new ArrayList<>();
        SynchronizedRequests synchronizedRequests = new SynchronizedRequests(2, new SynchronizedRequests.OnRequestsFinishedListener() {
            @Override
            public void onRequestsFinished(String errorMessage) {
                if (errorMessage.isEmpty()) {
                    onFetchEventsListener.onSuccess(result);
                } else {
                    onFetchEventsListener.onError(errorMessage);
                }
            }
        });
        fetchEvents(formatString(Constants.GET_SCHOOL_EVENTS, getCurrentYearSetupId()), dateTime, result, synchronizedRequests);
        fetchEvents(formatString(Constants.GET_CLASS_EVENTS, getCurrentYearSetupId(), classId), dateTime, result, synchronizedRequests);
    }

    /**
     * Reads one event collection from dateTime on and appends it to the shared result. Both
     * overloads share the same result list and counter, so this runs only as half of the join
     * above.
     */
    private void fetchEvents(String collectionPath, Date dateTime, final ArrayList<Event> result,
                             final SynchronizedRequests synchronizedRequests) {
        firebaseFirestore
                .collection(collectionPath)
                .orderBy("date", Query.Direction.ASCENDING)
                .whereGreaterThanOrEqualTo("date", dateTime)
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<Event> events = parseResponse(task, Event.class);
                            result.addAll(events);
                        } else {
                            // Counted too, so the caller hears of the failure once, when both end.
                            synchronizedRequests.onError(getErrorMessage(task));
                        }
                        synchronizedRequests.onFetchedRequest();
                    }
                });

    }

    /**
     * Gathers the full upcoming events and reminders lists from now on into one
     * UpComingActionsData, using a two-part join. Unlike fetchStudentRemindersEvents, nothing is
     * trimmed. The finished listener delivers the object whatever errorMessage holds, so a part
     * whose onSuccess did not run stays unset.
     */
    public void fetchUpComingActions(final String tag, int classId, final CallbackWrapper<UpComingActionsData> onUpComingActionsDataListener) {
        final UpComingActionsData upComingActionsData = new UpComingActionsData();
        SynchronizedRequests synchronizedRequests = new SynchronizedRequests(2, new SynchronizedRequests.OnRequestsFinishedListener() {
            @Override
            public void onRequestsFinished(String errorMessage) {
                onUpComingActionsDataListener.onSuccess(upComingActionsData);
            }
        });
        // One shared timestamp gives events and reminders the same cut-off, as in the four-part
        // summary.
        Date currentDate = new Date();
        fetchEvents(classId, currentDate, new CallbackWrapper<ArrayList<Event>>(onUpComingActionsDataListener.getView(), new Callback<ArrayList<Event>>() {
            @Override
            public void onSuccess(ArrayList<Event> data) {
                upComingActionsData.setEvents(data);
            }

            @Override
            public void onComplete() {
                synchronizedRequests.onFetchedRequest();
            }
        }));
        fetchReminders(classId, currentDate, new CallbackWrapper<>(onUpComingActionsDataListener.getView(), new Callback<ArrayList<Reminder>>() {
            @Override
            public void onSuccess(ArrayList<Reminder> data) {
                upComingActionsData.setReminders(data);
            }

            @Override
            public void onComplete() {
                synchronizedRequests.onFetchedRequest();
            }
        }));
    }

    /**
     * Reads a single student document of the current year by its string id and parses it into a
     * Student. The same document feeds the attendance block in fetchStudentAttendance.
     */
    public void fetchStudentData(String studentId, final CallbackWrapper<Student> onFetchStudentListener) {
        firebaseFirestore.collection(formatString(Constants.STUDENTS, getCurrentYearSetupId()))
                .document(studentId)
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            Student student = parseResponse(task.getResult(), Student.class);
                            onFetchStudentListener.onSuccess(student);
                        } else {
                            onFetchStudentListener.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }
}
