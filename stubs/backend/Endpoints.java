// Stand-in for the app's PHP server: one handler per .php path of ApiInterface, reading its @Field/@Part names.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

class Endpoints extends Store {

    interface Handler {
        Map<String, Object> handle(Map<String, String> f);
    }

    static final Set<String> OPEN = new HashSet<>(Arrays.asList("login.php", "forgot_password.php", "logout.php", "get_task.php", "get_leave.php"));

    final Map<String, Handler> routes = new HashMap<>();

    Endpoints(String email, String password) {
        Map<String, Object> manager = newUser(email.contains("@") ? email.substring(0, email.indexOf('@')) : email, email, password, "manager", "0", "", "", null);
        manager.put("manager_id", manager.get("user_id"));
        routes.put("login.php", this::login);
        routes.put("sign_up.php", this::signUp);
        routes.put("forgot_password.php", f -> userByEmail(f.get("email")) != null ? ok("password sent to your email", null) : fail("email not found"));
        routes.put("get_user_list.php", this::getUserList);
        routes.put("get_schedule.php", this::getSchedule);
        routes.put("check_punching.php", this::checkPunching);
        routes.put("punching.php", this::punching);
        routes.put("punch_out.php", this::punchOut);
        routes.put("get_user_from_schedule.php", f -> ok("schedule found", shiftsWithStaff(owner(f.get("manager_id")), date(f.get("date")))));
        routes.put("task_start.php", this::taskStart);
        routes.put("task_work_hours.php", this::taskWorkHours);
        routes.put("logout.php", this::logout);
        routes.put("get_task.php", this::getTask);
        routes.put("get_all_employee.php", f -> ok("employees found", pub(team(owner(f.get("manager_id"))))));
        routes.put("delete_task.php", f -> table("tasks").remove(find("tasks", "task_id", f.get("task_id"))) ? ok("task deleted", null) : fail("task not found"));
        routes.put("leave_permission.php", f -> update(find("leaves", "leave_id", f.get("leave_id")), "status", f.get("status")));
        routes.put("change_schedule_permission.php", f -> update(find("change_schedules", "change_schedule_id", f.get("change_schedule_id")), "request_status", f.get("request_status")));
        routes.put("add_edit_pey_period.php", this::addEditPeyPeriod);
        routes.put("create_schedule.php", f -> ok("schedule created", insert("schedules", "schedule_id", "manager_id", owner(f.get("manager_id")),
                "shift", f.get("shift"), "start_time", time(f.get("start_time")), "end_time", time(f.get("end_time")))));
        routes.put("edit_schedule.php", this::editSchedule);
        routes.put("request_for_leave.php", f -> ok("leave requested", insert("leaves", "leave_id", "employee_id", f.get("employee_id"),
                "manager_id", owner(f.get("employee_id")), "reason", f.get("reason"), "date", date(f.get("date")), "status", "pending")));
        routes.put("get_leave.php", this::getLeave);
        routes.put("get_assignment.php", f -> ok("assignments found", joined("assignments", "manager_id", owner(f.get("manager_id")))));
        routes.put("assignment.php", f -> ok("assignment created", insert("assignments", "assignment_id", "manager_id", owner(f.get("manager_id")),
                "employee_id", f.get("employee_id"), "schedule_id", f.get("schedule_id"), "date", date(f.get("date")), "note", text(f, "note"))));
        routes.put("edit_assignment.php", this::editAssignment);
        routes.put("get_chat_history.php", this::getChatHistory);
        routes.put("send_message.php", this::sendMessage);
        routes.put("get_conversation.php", this::getConversation);
        routes.put("get_announcement.php", this::getAnnouncement);
        routes.put("change_schedule_request.php", f -> ok("request sent", insert("change_schedules", "change_schedule_id", "employee_id", f.get("employee_id"),
                "manager_id", owner(f.get("employee_id")), "title", text(f, "title"), "note", text(f, "note"), "old_schedule_id", f.get("old_schedule_id"),
                "new_schedule_id", f.get("new_schedule_id"), "date", date(f.get("date")), "request_status", has(f, "manager_id") ? "accepted" : "pending")));
        routes.put("get_schedule_request_status.php", this::getScheduleRequestStatus);
        routes.put("get_week_schedule.php", this::getWeekSchedule);
        routes.put("restrictions.php", f -> ok("restriction created", insert("restrictions", "restrictions_id", "employee_id", f.get("employee_id"),
                "manager_id", owner(f.get("employee_id")), "schedule_id", f.get("schedule_id"), "date", date(f.get("date")), "note", text(f, "note"))));
        routes.put("employee_deactivate.php", f -> update(find("users", "user_id", f.get("user_id")), "status", "0", "auth_token", ""));
        routes.put("get_restrictions.php", f -> ok("restrictions found", joined("restrictions", "employee_id", f.get("employee_id"))));
        routes.put("par_day_account_detail.php", this::parDayAccountDetail);
        routes.put("get_account_detail.php", this::getAccountDetail);
        routes.put("change_password.php", this::changePassword);
        routes.put("edit_profile.php", this::editProfile);
        routes.put("announcement.php", f -> ok("announcement sent", insert("announcements", "announcement_id", "manager_id", owner(f.get("manager_id")),
                "title", f.get("title"), "detail", f.get("detail"), "type", f.get("type"))));
        routes.put("get_location.php", f -> ok("locations found", where("locations", "manager_id", owner(f.get("manager_id")))));
        routes.put("add_location.php", this::addLocation);
        routes.put("create_task.php", f -> ok("task created", insert("tasks", "task_id", "manager_id", owner(f.get("manager_id")), "employee_id", f.get("employee_id"),
                "task_title", f.get("task_title"), "task_detail", f.get("task_detail"), "estimated_time", time(f.get("estimated_time")),
                "task_image", text(f, "task_image"), "task_status", "pending", "task_start_id", "", "end_task_date", "", "end_task_image", "", "message", "")));
        routes.put("edit_task.php", this::editTask);
        routes.put("send_feedback.php", f -> ok("feedback sent", insert("feedback", "feedback_id", "user_id", f.get("user_id"), "subject", f.get("subject"), "message", f.get("message"))));
        routes.put("get_task_date.php", this::getTaskDate);
        routes.put("get_invoice.php", this::getInvoice);
        routes.put("search_invoice.php", this::getInvoice);
        routes.put("add_invoice.php", f -> ok("invoice added", insert("invoices", "invoice_id", "manager_id", owner(f.get("manager_id")), "user_id", f.get("manager_id"),
                "invoice_name", f.get("invoice_name"), "invoice_amount", f.get("invoice_amount"), "invoice_billno", f.get("invoice_billno"), "type", f.get("type"),
                "invoice_image", text(f, "invoice_image"), "invoice_image1", text(f, "invoice_image1"), "invoice_image2", text(f, "invoice_image2"))));
        routes.put("get_tools_and_training.php", this::getToolsAndTraining);
        routes.put("tools_and_training.php", f -> ok("file uploaded", insert("tools_and_training", "tools_and_training_id", "manager_id", owner(f.get("manager_id")),
                "type", f.get("type"), "types_of_file", f.get("types_of_file"), "title", f.get("title"), "file", text(f, "file"), "video", text(f, "video"))));
    }

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", true);
        answer.put("message", message);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", false);
        answer.put("message", message);
        return answer;
    }

    private static boolean has(Map<String, String> f, String key) {
        return f.get(key) != null && !f.get(key).trim().isEmpty();
    }

    private static String text(Map<String, String> f, String key) {
        return f.get(key) == null ? "" : f.get(key);
    }

    private static Map<String, Object> update(Map<String, Object> row, Object... keyValues) {
        if (row == null) {
            return fail("data not found");
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return ok("updated successfully", null);
    }

    Map<String, Object> userByToken(String token) {
        Map<String, Object> user = token == null || token.isEmpty() ? null : find("users", "auth_token", token);
        return user != null && "1".equals(user.get("status")) ? user : null;
    }

    private Map<String, Object> newUser(String username, String email, String password, String userType, String parHour, String scheduleId, String picture, Object managerId) {
        return insert("users", "user_id", "username", username, "email", email, "password", password, "profile_picture", picture, "user_type", userType,
                "par_hour", parHour, "previous_par_hour", "", "schedule_id", scheduleId, "manager_id", managerId, "active_code", "", "status", "1",
                "auth_token", "", "device_type", "", "device_token", "");
    }

    private Map<String, Object> pub(Map<String, Object> user) {
        Map<String, Object> row = new LinkedHashMap<>(user);
        row.remove("password");
        row.remove("auth_token");
        row.remove("device_type");
        row.remove("device_token");
        return row;
    }

    private List<Map<String, Object>> pub(List<Map<String, Object>> users) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : users) {
            rows.add(pub(user));
        }
        return rows;
    }

    private String owner(Object userId) {
        Map<String, Object> user = find("users", "user_id", userId);
        return user == null ? String.valueOf(userId) : (String) user.get("manager_id");
    }

    private List<Map<String, Object>> team(String owner) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> user : where("users", "manager_id", owner)) {
            if (!owner.equals(user.get("user_id")) && "1".equals(user.get("status"))) {
                users.add(user);
            }
        }
        return users;
    }

    private List<Map<String, Object>> joined(String table, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : where(table, key, value)) {
            Map<String, Object> user = find("users", "user_id", row.get("employee_id"));
            Map<String, Object> joined = user == null ? new LinkedHashMap<>() : pub(user);
            Map<String, Object> shift = find("schedules", "schedule_id", row.get("schedule_id"));
            if (shift != null) {
                joined.putAll(shift);
            }
            joined.putAll(row);
            rows.add(joined);
        }
        return rows;
    }

    private String shiftOn(Map<String, Object> user, String date) {
        Object id = user.get("user_id");
        for (Map<String, Object> leave : where("leaves", "employee_id", id)) {
            if ("accepted".equals(leave.get("status")) && date != null && date.equals(leave.get("date"))) {
                return null;
            }
        }
        Object shift = user.get("schedule_id");
        for (Map<String, Object> assignment : where("assignments", "employee_id", id)) {
            if (date != null && date.equals(assignment.get("date"))) {
                shift = assignment.get("schedule_id");
            }
        }
        for (Map<String, Object> change : where("change_schedules", "employee_id", id)) {
            if ("accepted".equals(change.get("request_status")) && date != null && date.equals(change.get("date"))) {
                shift = change.get("new_schedule_id");
            }
        }
        return (String) shift;
    }

    private List<Map<String, Object>> shiftsWithStaff(String owner, String date) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> shift : where("schedules", "manager_id", owner)) {
            Map<String, Object> row = new LinkedHashMap<>(shift);
            List<Map<String, Object>> staff = new ArrayList<>();
            for (Map<String, Object> user : team(owner)) {
                if (shift.get("schedule_id").equals(shiftOn(user, date))) {
                    Map<String, Object> employee = pub(user);
                    employee.put("schedule_id", shift.get("schedule_id"));
                    staff.add(employee);
                }
            }
            row.put("employee", staff);
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> userByEmail(String email) {
        for (Map<String, Object> user : table("users")) {
            if (((String) user.get("email")).equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> login(Map<String, String> f) {
        Map<String, Object> user = userByEmail(f.get("email"));
        if (user == null || !user.get("password").equals(f.get("password"))) {
            return fail("invalid email or password");
        }
        if (!((String) user.get("user_type")).equalsIgnoreCase(f.get("user_type"))) {
            return fail("invalid user type");
        }
        if (!"1".equals(user.get("status"))) {
            return fail("your account is deactivated");
        }
        user.put("auth_token", UUID.randomUUID().toString());
        user.put("device_type", text(f, "device_type"));
        user.put("device_token", text(f, "device_token"));
        Map<String, Object> data = pub(user);
        data.put("auth_token", user.get("auth_token"));
        data.put("device_token", user.get("device_token"));
        data.put("pey_period", where("pey_periods", "manager_id", user.get("manager_id")));
        return ok("login successfully", data);
    }

    private Map<String, Object> signUp(Map<String, String> f) {
        if (userByEmail(f.get("email")) != null) {
            return fail("email already exists");
        }
        String userType = "manager".equalsIgnoreCase(f.get("user_type")) ? "manager" : "employee";
        return ok("sign up successfully", pub(newUser(f.get("username"), f.get("email"), f.get("password"), userType, f.get("par_hour"),
                f.get("schedule_id"), text(f, "profile_picture"), userByToken(f.get("auth_token")).get("manager_id"))));
    }

    private Map<String, Object> getUserList(Map<String, String> f) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> user : where("users", "manager_id", owner(f.get("user_id")))) {
            if (!user.get("user_id").equals(f.get("user_id")) && "1".equals(user.get("status"))) {
                users.add(pub(user));
            }
        }
        return ok("users found", users);
    }

    private Map<String, Object> getSchedule(Map<String, String> f) {
        if (has(f, "schedule_id")) {
            Map<String, Object> shift = find("schedules", "schedule_id", f.get("schedule_id"));
            return shift == null ? fail("schedule not found") : ok("schedule found", Collections.singletonList(shift));
        }
        return ok("schedules found", where("schedules", "manager_id", owner(f.get("manager_id"))));
    }

    private Map<String, Object> checkPunching(Map<String, String> f) {
        String date = date(f.get("date"));
        boolean byShift = find("schedules", "schedule_id", f.get("schedule_id")) != null;
        List<Map<String, Object>> present = new ArrayList<>();
        List<Map<String, Object>> absent = new ArrayList<>();
        for (Map<String, Object> user : team(owner(f.get("manager_id")))) {
            if (byShift && !f.get("schedule_id").equals(shiftOn(user, date))) {
                continue;
            }
            Map<String, Object> row = pub(user);
            for (Map<String, Object> punch : where("punchings", "user_id", user.get("user_id"))) {
                if (date != null && date.equals(punch.get("start_date"))) {
                    row.put("punching_id", punch.get("punching_id"));
                    row.put("start_date", punch.get("start_date"));
                    row.put("start_time", punch.get("start_time"));
                    break;
                }
            }
            (row.containsKey("start_time") ? present : absent).add(row);
        }
        Map<String, Object> answer = ok("punching found", null);
        answer.put("present", present);
        answer.put("absent", absent);
        return answer;
    }

    private Map<String, Object> punching(Map<String, String> f) {
        Map<String, Object> previous = has(f, "punching_id") ? find("punchings", "punching_id", f.get("punching_id")) : null;
        String start = datetime(f.get("start_time"));
        String date = date(f.get("start_date"));
        Map<String, Object> punch = insert("punchings", "punching_id", "user_id", f.get("user_id"), "start_date", date != null || start == null ? date : start.substring(0, 10),
                "start_time", start, "end_time", null, "punching_out_type", "", "total_time", "", "latitude", f.get("latitude"), "longitude", f.get("longitude"));
        punch.put("punching_parent_id", previous != null ? previous.get("punching_parent_id") : punch.get("punching_id"));
        return ok("punch in successfully", punch);
    }

    private Map<String, Object> punchOut(Map<String, String> f) {
        Map<String, Object> punch = find("punchings", "punching_id", f.get("punching_id"));
        if (punch == null) {
            return fail("punching not found");
        }
        punch.put("end_time", datetime(f.get("end_time")));
        punch.put("punching_out_type", f.get("punching_out_type"));
        punch.put("total_time", time(f.get("total_time")));
        return ok("punch out successfully", punch);
    }

    private Map<String, Object> taskStart(Map<String, String> f) {
        Map<String, Object> task = find("tasks", "task_id", f.get("task_id"));
        if (task == null) {
            return fail("task not found");
        }
        Map<String, Object> start = find("task_starts", "task_start_id", f.get("task_start_id"));
        if (start == null) {
            start = insert("task_starts", "task_start_id", "task_id", f.get("task_id"), "employee_id", f.get("employee_id"),
                    "start_task_date", date(f.get("start_task_date")), "task_status", f.get("task_status"), "end_task_date", null);
        }
        start.put("task_status", f.get("task_status"));
        if ("completed".equalsIgnoreCase(f.get("task_status"))) {
            start.put("end_task_date", date(f.get("end_task_date")));
            task.put("end_task_date", start.get("end_task_date"));
            task.put("end_task_image", text(f, "end_task_image"));
            task.put("message", text(f, "message"));
        }
        task.put("task_status", start.get("task_status"));
        task.put("task_start_id", start.get("task_start_id"));
        return ok("task " + f.get("task_status"), start);
    }

    private Map<String, Object> taskWorkHours(Map<String, String> f) {
        if (find("task_starts", "task_start_id", f.get("task_start_id")) == null) {
            return fail("task not started");
        }
        return ok("work hours added", insert("task_work_hours", "task_work_hours_id", "task_start_id", f.get("task_start_id"),
                "date", date(f.get("date")), "task_work_hours", time(f.get("task_work_hours"))));
    }

    private Map<String, Object> logout(Map<String, String> f) {
        Map<String, Object> user = find("users", "user_id", f.get("user_id"));
        if (user == null) {
            return fail("user not found");
        }
        user.put("auth_token", "");
        return ok("logout successfully", null);
    }

    private Map<String, Object> getTask(Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> task : has(f, "user_id") ? where("tasks", "employee_id", f.get("user_id")) : table("tasks")) {
            Map<String, Object> row = new LinkedHashMap<>(task);
            Map<String, Object> user = find("users", "user_id", task.get("employee_id"));
            row.put("username", user == null ? "" : user.get("username"));
            row.put("schedule_id", user == null ? null : user.get("schedule_id"));
            long seconds = 0;
            for (Map<String, Object> start : where("task_starts", "task_id", task.get("task_id"))) {
                for (Map<String, Object> hours : where("task_work_hours", "task_start_id", start.get("task_start_id"))) {
                    seconds += seconds(hours.get("task_work_hours"));
                }
            }
            row.put("total_time", time(seconds));
            rows.add(row);
        }
        return ok("tasks found", rows);
    }

    private Map<String, Object> addEditPeyPeriod(Map<String, String> f) {
        String owner = owner(f.get("manager_id"));
        Map<String, Object> row = find("pey_periods", "pey_period_id", f.get("pey_period_id"));
        if (row == null) {
            row = find("pey_periods", "manager_id", owner);
        }
        if (row == null) {
            row = insert("pey_periods", "pey_period_id", "manager_id", owner, "pey_period", f.get("pey_period"));
        }
        row.put("pey_period", f.get("pey_period"));
        return ok("pey period saved", Collections.singletonList(row));
    }

    private Map<String, Object> editSchedule(Map<String, String> f) {
        Map<String, Object> shift = find("schedules", "schedule_id", f.get("schedule_id"));
        if (shift == null) {
            return fail("schedule not found");
        }
        if (has(f, "shift")) {
            shift.put("shift", f.get("shift"));
        }
        for (String key : Arrays.asList("start_time", "end_time")) {
            if (has(f, key)) {
                shift.put(key, time(f.get(key)));
            }
        }
        return ok("schedule updated", null);
    }

    private Map<String, Object> getLeave(Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> leave : has(f, "employee_id") ? where("leaves", "employee_id", f.get("employee_id")) : where("leaves", "manager_id", owner(f.get("manager_id")))) {
            Map<String, Object> row = new LinkedHashMap<>(leave);
            row.put("employee", pub(find("users", "user_id", leave.get("employee_id"))));
            rows.add(row);
        }
        return ok("leaves found", rows);
    }

    private Map<String, Object> editAssignment(Map<String, String> f) {
        Map<String, Object> assignment = find("assignments", "assignment_id", f.get("assignment_id"));
        if (assignment == null) {
            return fail("assignment not found");
        }
        for (String key : Arrays.asList("employee_id", "schedule_id", "note")) {
            if (has(f, key)) {
                assignment.put(key, f.get(key));
            }
        }
        if (has(f, "date")) {
            assignment.put("date", date(f.get("date")));
        }
        return ok("assignment updated", null);
    }

    private Map<String, Object> chat(Map<String, Object> message) {
        Map<String, Object> row = new LinkedHashMap<>(message);
        Map<String, Object> sender = find("users", "user_id", message.get("sender_id"));
        row.put("sender_name", sender == null ? "" : sender.get("username"));
        row.put("sender_image", sender == null ? "" : sender.get("profile_picture"));
        return row;
    }

    private Map<String, Object> getChatHistory(Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> message : table("chats")) {
            if (Objects.equals(message.get("sender_id"), f.get("sender_id")) && Objects.equals(message.get("receiver_id"), f.get("receiver_id"))
                    || Objects.equals(message.get("sender_id"), f.get("receiver_id")) && Objects.equals(message.get("receiver_id"), f.get("sender_id"))) {
                if (Objects.equals(message.get("receiver_id"), f.get("sender_id"))) {
                    message.put("is_read", "1");
                }
                rows.add(chat(message));
            }
        }
        return ok("messages found", rows);
    }

    private Map<String, Object> sendMessage(Map<String, String> f) {
        return ok("message sent", chat(insert("chats", "chat_id", "sender_id", f.get("sender_id"), "receiver_id", f.get("receiver_id"),
                "message_type", f.get("message_type"), "text", text(f, "text"), "chat_image", text(f, "chat_image"), "video", text(f, "video"),
                "time_zone", f.get("time_zone"), "is_read", "0")));
    }

    private Map<String, Object> getConversation(Map<String, String> f) {
        Map<Object, Map<String, Object>> last = new LinkedHashMap<>();
        for (Map<String, Object> message : table("chats")) {
            Object other = Objects.equals(f.get("user_id"), message.get("sender_id")) ? message.get("receiver_id")
                    : Objects.equals(f.get("user_id"), message.get("receiver_id")) ? message.get("sender_id") : null;
            if (other != null) {
                last.remove(other);
                last.put(other, message);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Object, Map<String, Object>> e : last.entrySet()) {
            Map<String, Object> row = chat(e.getValue());
            Map<String, Object> user = find("users", "user_id", e.getKey());
            row.put("user", user == null ? null : pub(user));
            rows.add(0, row);
        }
        return ok("conversations found", rows);
    }

    private Map<String, Object> getAnnouncement(Map<String, String> f) {
        String audience = null;
        String owner = owner(f.get("manager_id"));
        if (has(f, "employee_id")) {
            audience = "employee";
            owner = owner(f.get("employee_id"));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> announcement : where("announcements", "manager_id", owner)) {
            String type = String.valueOf(announcement.get("type")).toLowerCase();
            if (audience == null || !type.contains("manager")) {
                rows.add(announcement);
            }
        }
        return ok("announcements found", rows);
    }

    private Map<String, Object> getScheduleRequestStatus(Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> change : has(f, "employee_id") ? where("change_schedules", "employee_id", f.get("employee_id"))
                : where("change_schedules", "manager_id", owner(f.get("manager_id")))) {
            Map<String, Object> row = new LinkedHashMap<>(change);
            Map<String, Object> user = find("users", "user_id", change.get("employee_id"));
            row.put("username", user == null ? "" : user.get("username"));
            rows.add(row);
        }
        return ok("requests found", rows);
    }

    private Map<String, Object> getWeekSchedule(Map<String, String> f) {
        String start = date(f.get("start_date"));
        String end = date(f.get("end_date"));
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate day = start == null ? null : LocalDate.parse(start); day != null && end != null && day.toString().compareTo(end) <= 0; day = day.plusDays(1)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", day.toString());
            row.put("dataArray", shiftsWithStaff(owner(f.get("manager_id")), day.toString()));
            days.add(row);
        }
        return ok("week schedule found", days);
    }

    private List<Map<String, Object>> pay(Map<String, Object> user, String start, String end, boolean perDay) {
        Map<Object, List<Map<String, Object>>> days = new LinkedHashMap<>();
        long seconds = 0;
        for (Map<String, Object> punch : where("punchings", "user_id", user.get("user_id"))) {
            if (between(punch.get("start_date"), start, end)) {
                days.computeIfAbsent(perDay ? punch.get("punching_parent_id") : "", k -> new ArrayList<>()).add(punch);
                seconds += seconds(punch.get("start_time"), punch.get("end_time"));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (List<Map<String, Object>> punches : days.values()) {
            Map<String, Object> row = pub(user);
            row.put("punching_id", punches.get(0).get("punching_id"));
            row.put("start_date", punches.get(0).get("start_date"));
            row.put("start_time", punches.get(0).get("start_time"));
            String shift = shiftOn(user, (String) punches.get(0).get("start_date"));
            if (shift != null) {
                row.put("schedule_id", shift);
            }
            row.put("detail", punches);
            row.put("total_time", time(seconds));
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> parDayAccountDetail(Map<String, String> f) {
        Map<String, Object> user = find("users", "user_id", f.get("user_id"));
        if (user == null) {
            return fail("user not found");
        }
        return ok("account detail found", pay(user, date(f.get("start_date")), date(f.get("end_date")), true));
    }

    private Map<String, Object> getAccountDetail(Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : team(owner(f.get("manager_id")))) {
            rows.addAll(pay(user, date(f.get("start_date")), date(f.get("end_data")), false));
        }
        return ok("account detail found", rows);
    }

    private Map<String, Object> changePassword(Map<String, String> f) {
        Map<String, Object> user = find("users", "user_id", f.get("user_id"));
        if (user == null || !user.get("password").equals(f.get("old_password"))) {
            return fail("old password is wrong");
        }
        user.put("password", f.get("new_password"));
        return ok("password changed successfully", null);
    }

    private Map<String, Object> editProfile(Map<String, String> f) {
        Map<String, Object> user = find("users", "user_id", f.get("user_id"));
        if (user == null) {
            return fail("user not found");
        }
        for (String key : Arrays.asList("username", "profile_picture", "schedule_id")) {
            if (has(f, key)) {
                user.put(key, f.get(key));
            }
        }
        if (has(f, "par_hour") && !f.get("par_hour").equals(user.get("par_hour"))) {
            user.put("previous_par_hour", user.get("par_hour"));
            user.put("par_hour", f.get("par_hour"));
        }
        if ("manager".equalsIgnoreCase(f.get("user_type")) || "employee".equalsIgnoreCase(f.get("user_type"))) {
            user.put("user_type", f.get("user_type").toLowerCase());
        }
        return ok("profile updated", pub(user));
    }

    private Map<String, Object> addLocation(Map<String, String> f) {
        if (has(f, "location_id")) {
            return table("locations").remove(find("locations", "location_id", f.get("location_id"))) ? ok("location deleted", null) : fail("location not found");
        }
        return ok("location added", insert("locations", "location_id", "manager_id", owner(f.get("manager_id")), "title", f.get("title"),
                "latitude", f.get("latitude"), "longitude", f.get("longitude")));
    }

    private Map<String, Object> editTask(Map<String, String> f) {
        Map<String, Object> task = find("tasks", "task_id", f.get("task_id"));
        if (task == null) {
            return fail("task not found");
        }
        for (String key : Arrays.asList("task_title", "task_detail", "employee_id", "task_image")) {
            if (has(f, key)) {
                task.put(key, f.get(key));
            }
        }
        if (has(f, "estimated_time")) {
            task.put("estimated_time", time(f.get("estimated_time")));
        }
        return ok("task updated", null);
    }

    private Map<String, Object> getTaskDate(Map<String, String> f) {
        String start = date(f.get("start_date"));
        String end = date(f.get("end_date"));
        int all = 0;
        int completed = 0;
        for (Map<String, Object> task : table("tasks")) {
            if ((!has(f, "user_id") || f.get("user_id").equals(task.get("employee_id")))
                    && (!has(f, "manager_id") || owner(f.get("manager_id")).equals(task.get("manager_id")))
                    && between(task.get("createdAt"), start, end)) {
                all++;
                completed += "completed".equals(task.get("task_status")) ? 1 : 0;
            }
        }
        Map<String, Object> answer = ok("tasks counted", null);
        answer.put("all_task", all);
        answer.put("completed_task", completed);
        return answer;
    }

    private Map<String, Object> getInvoice(Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> invoice : where("invoices", "manager_id", owner(f.get("manager_id")))) {
            if (String.valueOf(invoice.get("type")).equalsIgnoreCase(f.get("type"))
                    && (!has(f, "invoice_name") || String.valueOf(invoice.get("invoice_name")).toLowerCase().contains(f.get("invoice_name").trim().toLowerCase()))) {
                rows.add(invoice);
            }
        }
        return ok("invoices found", rows);
    }

    private Map<String, Object> getToolsAndTraining(Map<String, String> f) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> file : where("tools_and_training", "manager_id", userByToken(f.get("auth_token")).get("manager_id"))) {
            if (String.valueOf(file.get("type")).equalsIgnoreCase(f.get("type"))) {
                rows.add(file);
            }
        }
        return ok("files found", rows);
    }
}
