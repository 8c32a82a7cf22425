/*
 * Checks the JSON handling of the Gson instances the app's ModuleApplication provides, built here
 * with the same serializers and deserializers: parsing server replies, writing request bodies and
 * caching unsent requests in the preferences. plainGson is built first because several serializers
 * take it as a parameter. networkGson adds the deserializers that map numeric ids to enums and
 * choose a reply subtype from the fields present. One session and one interview request are shared
 * by the writing and caching tests. The caching test builds PreferencesImpl with the preferences
 * Gson and real shared preferences.
 */
package com.elretra.plus

import androidx.preference.PreferenceManager
import com.elretra.plus.data.network.deserializer.BiofeedbackTypeDTODeserializer
import com.elretra.plus.data.network.deserializer.CircadianStatusDTODeserializer
import com.elretra.plus.data.network.deserializer.QuestionnaireQuestionTypeDTODeserializer
import com.elretra.plus.data.network.deserializer.ReportTypeDTODeserializer
import com.elretra.plus.data.network.deserializer.TaskDetailsDTOReqDeserializer
import com.elretra.plus.data.network.deserializer.TaskDetailsDTOResDeserializer
import com.elretra.plus.data.network.deserializer.TaskTypeDTODeserializer
import com.elretra.plus.data.network.deserializer.TestDTOResDeserializer
import com.elretra.plus.data.network.dto.QuestionnaireAnswerDTO
import com.elretra.plus.data.network.dto.QuestionnaireDTO
import com.elretra.plus.data.network.dto.ReportDTO
import com.elretra.plus.data.network.dto.ReportTypeDTO
import com.elretra.plus.data.network.dto.SessionDTO
import com.elretra.plus.data.network.dto.TaskDTO
import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.elretra.plus.data.network.dto.TaskTypeDTO
import com.elretra.plus.data.network.dto.TestDTO
import com.elretra.plus.data.network.serializer.ANSMonitorSerializer
import com.elretra.plus.data.network.serializer.BiofeedbackSerializer
import com.elretra.plus.data.network.serializer.FoodRecorderDayDTOFoodsSerializer
import com.elretra.plus.data.network.serializer.InterviewSerializer
import com.elretra.plus.data.network.serializer.TaskDetailsDTOReqSerializer
import com.elretra.plus.data.preferences.PreferencesImpl
import com.elretra.plus.di.ModuleApplication
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The JSON rules of the app's own Gson instances, built as ModuleApplication builds them. */
@RunWith(RobolectricTestRunner::class)
class NetworkJsonTest {

    /**
     * This plain Gson is created first because the ANS monitor, biofeedback and interview
     * serializers below each take it.
     */
    private val plainGson = ModuleApplication.provideGson()
    private val networkGson = ModuleApplication.provideElreTraPlusNetworkGson(
        TaskTypeDTODeserializer(), BiofeedbackTypeDTODeserializer(), TaskDetailsDTOResDeserializer(),
        QuestionnaireQuestionTypeDTODeserializer(), ANSMonitorSerializer(plainGson), BiofeedbackSerializer(plainGson),
        InterviewSerializer(plainGson), TestDTOResDeserializer(), FoodRecorderDayDTOFoodsSerializer(),
        ReportTypeDTODeserializer(), CircadianStatusDTODeserializer()
    )
    /**
     * The shared session has task id 105 and duration 300.0. Both values are checked below in the
     * serialised body.
     */
    private val session = SessionDTO(105, "2026-12-17 10:00:00", 300.0)
    /**
     * One questionnaire, id 201, answering question MUS_01 with the string "2".
     */
    private val interview = TaskDetailsDTO.Req.Interview(
        listOf(QuestionnaireDTO.Req(201, listOf(QuestionnaireAnswerDTO.Req("MUS_01", "2"))))
    )

    @Test
    fun `enum ids map through the enums' lookups and unknown ids give UNKNOWN`() {
        // The TypeToken keeps the list's element type at runtime, so each element is read as
        // TaskDTO.Res.
        val tasks = networkGson.fromJson<List<TaskDTO.Res>>(
            """[{"task_id":1,"application_id":9,"start_ts":"","end_ts":"","completed":false},
                {"task_id":2,"application_id":99,"start_ts":"","end_ts":"","completed":false}]""",
            object : TypeToken<List<TaskDTO.Res>>() {}.type
        )
        // application_id 9 maps to ANS_MONITOR. 99 matches no enum entry and falls back to UNKNOWN
        // instead of failing the parse.
        assertEquals(listOf(TaskTypeDTO.ANS_MONITOR, TaskTypeDTO.UNKNOWN), tasks.map { it.taskType })
        // Report type 42 is not a known id, so it likewise becomes UNKNOWN.
        val report = networkGson.fromJson("""{"type":42,"time_span":"","generic_content":[]}""", ReportDTO.Res::class.java)
        assertEquals(ReportTypeDTO.UNKNOWN, report.type)
    }

    @Test
    fun `task details and test replies pick their subtype by their fields`() {
        // Only the class of the result is kept, since the test checks which subtype was chosen.
        // Each JSON below has a set of fields found in just one subtype.
        fun details(json: String) = networkGson.fromJson(json, TaskDetailsDTO.Res::class.java)::class
        assertEquals(TaskDetailsDTO.Res.Biofeedback::class, details(
            """{"bf_type":1,"inhale_perc":40,"hold_perc":0,"exhale_perc":60,"breath_rate":6,"breath_rate_guidance_enabled":true}"""))
        assertEquals(TaskDetailsDTO.Res.Interview::class, details("""{"title":"t","questionnaires":[]}"""))
        assertEquals(TaskDetailsDTO.Res.FoodRecorder::class, details(
            """{"start_date_time":"2026-12-15 00:00:00","end_date_time":"2026-12-21 23:59:59","patient_info_required":false,"days":[]}"""))

        // Test replies are resolved by their keys too. An empty object gives the SuccessEmpty
        // object, rmssd with lf_over_vlf gives Biofeedback, rmssd alone gives ANSMonitor, and the
        // mus_ and nq_ keys give MUS and NQ.
        fun reply(json: String) = networkGson.fromJson(json, TestDTO.Res::class.java)
        assertEquals(TestDTO.Res.SuccessEmpty, reply("{}"))
        assertEquals(TestDTO.Res.SuccessData.Biofeedback(30.0, 2.0), reply("""{"rmssd":30,"lf_over_vlf":2}"""))
        assertEquals(TestDTO.Res.SuccessData.ANSMonitor(41.5), reply("""{"rmssd":41.5}"""))
        assertEquals(TestDTO.Res.SuccessData.MUS(6, 3), reply("""{"mus_total_score":6,"mus_count":3}"""))
        assertEquals(TestDTO.Res.SuccessData.NQ(9), reply("""{"nq_total_score":9}"""))
    }

    @Test
    fun `POST v2 tests carries each request's test data in its own shape`() {
        // Serialises a request holding the shared session and the given data, then parses it back,
        // so single keys can be checked regardless of field order.
        fun body(data: TaskDetailsDTO.Req) = JsonParser.parseString(networkGson.toJson(TestDTO.Req(session, data))).asJsonObject
        val ans = body(TaskDetailsDTO.Req.ANSMonitor(intArrayOf(70, 72)))
        assertEquals(105, ans["session"].asJsonObject["task_id"].asInt)
        assertEquals(300.0, ans["session"].asJsonObject["duration"].asDouble, 0.0)
        // Readings are written as a plain int array under test_data.data, here [70,72].
        // Biofeedback uses the same shape.
        assertEquals("[70,72]", ans["test_data"].asJsonObject["data"].toString())
        assertEquals("[60]", body(TaskDetailsDTO.Req.Biofeedback(intArrayOf(60)))["test_data"].asJsonObject["data"].toString())
        // For an interview, test_data holds the questionnaires list with ids and
        // question_code/value pairs instead of a data array.
        assertEquals(
            """{"questionnaires":[{"id":201,"answers":[{"question_code":"MUS_01","value":"2"}]}]}""",
            body(interview)["test_data"].toString()
        )
    }

    @Test
    fun `unsent tests are cached in the preferences and read back as they were`() {
        // The preferences Gson pairs the Req serializer with its deserializer, so a cached request
        // reads back as the same subtype.
        val prefsGson = ModuleApplication.provideElreTraPlusPreferencesGson(TaskDetailsDTOReqSerializer(), TaskDetailsDTOReqDeserializer())
        // PreferencesImpl gets the default shared preferences and the app's named preferences
        // file, the same file the report tests read the token from.
        val preferences = PreferencesImpl(
            app, PreferenceManager.getDefaultSharedPreferences(app),
            app.getSharedPreferences("com.elretra.plus.ELRETRA_PLUS_PREFERENCES", 0), prefsGson
        )
        val ans = TestDTO.Req(session, TaskDetailsDTO.Req.ANSMonitor(intArrayOf(70, 72)))
        // copy gives the second request task id 102, so the two cached entries differ.
        val answers = TestDTO.Req(session.copy(taskId = 102), interview)
        preferences.testsCacheAdd(ans, answers)
        // The cache is compared as sets because its order is not asserted.
        assertEquals(setOf(ans, answers), preferences.testsCacheGetAll().toSet())

        preferences.testsCacheRemove(ans)
        assertEquals(listOf(answers), preferences.testsCacheGetAll())
        // After the removal only the interview request is left, and no ANSMonitor entry comes
        // back.
        assertTrue(preferences.testsCacheGetAll().none { it.data is TaskDetailsDTO.Req.ANSMonitor })
    }
}
