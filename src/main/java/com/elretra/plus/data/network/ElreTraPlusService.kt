/*
 * Declares the backend's HTTP API for Retrofit as suspend functions, so each call runs inside a
 * coroutine and either returns the decoded body or throws. Only logIn lacks the RequiresLogin
 * marker, and only logIn adds a fixed X-API-KEY header. The task-detail and test replies are
 * polymorphic DTOs, and the deserializers beside this interface pick their concrete subtype by
 * key. Every food-recorder write (POST, PUT or DELETE) answers with the whole
 * TaskDetailsDTO.Res.FoodRecorder, so a caller can replace its copy of the recorder with the reply
 * instead of patching it.
 */
package com.elretra.plus.data.network

import com.elretra.plus.data.network.annotation.RequiresLogin
import com.elretra.plus.data.network.dto.ANSControlSubscriptionDTO
import com.elretra.plus.data.network.dto.BusinessCardDTO
import com.elretra.plus.data.network.dto.FeedDTO
import com.elretra.plus.data.network.dto.FoodDTO
import com.elretra.plus.data.network.dto.FoodEntryDTO
import com.elretra.plus.data.network.dto.FoodPortionDTO
import com.elretra.plus.data.network.dto.FoodRecorderDayDTO
import com.elretra.plus.data.network.dto.FoodRecorderPatientInfoDTO
import com.elretra.plus.data.network.dto.GoalDTO
import com.elretra.plus.data.network.dto.LoginDTO
import com.elretra.plus.data.network.dto.TaskDTO
import com.elretra.plus.data.network.dto.TaskDetailsDTO
import com.elretra.plus.data.network.dto.TestDTO

import java.time.LocalDate

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ElreTraPlusService {
	
	@Headers("X-API-KEY: YOUR_API_KEY")
	@POST("tokens")
	suspend fun logIn(@Body body: LoginDTO.Req): LoginDTO.Res
	
	@RequiresLogin
	@GET("feed")
	suspend fun getFeed(): FeedDTO.Res
	
	/**
	 * The default date is computed anew on every call from the system clock in the default time
	 * zone, and LocalDate.toString sends it in ISO yyyy-MM-dd form.
	 */
	@RequiresLogin
	@GET("tasks")
	suspend fun getTasks(@Query("date") fromDate: String = LocalDate.now().toString()): List<TaskDTO.Res>
	
	@RequiresLogin
	@GET("tasks/{taskId}")
	suspend fun getTaskDetails(@Path("taskId") taskId: Int): TaskDetailsDTO.Res
	
	/**
	 * The test upload uses the v2 path; its reply may be an empty object, which
	 * TestDTOResDeserializer maps to SuccessEmpty.
	 */
	@RequiresLogin
	@POST("v2/tests")
	suspend fun saveTest(@Body test: TestDTO.Req): TestDTO.Res
	
	@RequiresLogin
	@GET("statistics/details/patients")
	suspend fun getGoals(): List<GoalDTO.Res>
	
	@RequiresLogin
	@GET("business-cards")
	suspend fun getBusinessCards(): List<BusinessCardDTO.Res>
	
	@RequiresLogin
	@GET("ans-control-validity")
	suspend fun getANSControlSubscription(): ANSControlSubscriptionDTO.Res
	
	/**
	 * Retrofit URL-encodes name into the query string.
	 */
	@RequiresLogin
	@GET("foods")
	suspend fun searchFoods(@Query("name") name: String): List<FoodDTO.Res>
	
	@RequiresLogin
	@POST("food-recorders/{taskId}/{dayId}/food-entries")
	suspend fun saveFoods(
		@Path("taskId") taskId: Int,
		@Path("dayId") dayId: Int,
		@Body foods: FoodRecorderDayDTO.Req.Foods,
	): TaskDetailsDTO.Res.FoodRecorder
	
	@RequiresLogin
	@PUT("food-recorders/{taskId}/{dayId}/water-intake")
	suspend fun saveWater(
		@Path("taskId") taskId: Int,
		@Path("dayId") dayId: Int,
		@Body water: FoodRecorderDayDTO.Req.Water,
	): TaskDetailsDTO.Res.FoodRecorder
	
	/**
	 * Reads the portion options for one existing entry of a recorder day; unlike the food-recorder
	 * writes, it returns only this list and not the recorder.
	 */
	@RequiresLogin
	@GET("food-recorders/{taskId}/{dayId}/food-entries/{entryId}/food-portions")
	suspend fun getFoodEntryPortions(
		@Path("taskId") taskId: Int,
		@Path("dayId") dayId: Int,
		@Path("entryId") entryId: Int,
	): List<FoodPortionDTO.Res>
	
	@RequiresLogin
	@DELETE("food-recorders/{taskId}/{dayId}/food-entries/{entryId}")
	suspend fun deleteFood(
		@Path("taskId") taskId: Int,
		@Path("dayId") dayId: Int,
		@Path("entryId") entryId: Int,
	): TaskDetailsDTO.Res.FoodRecorder
	
	@RequiresLogin
	@PUT("food-recorders/{taskId}/{dayId}/food-entries")
	suspend fun editFood(
		@Path("taskId") taskId: Int,
		@Path("dayId") dayId: Int,
		@Body foodEntry: FoodEntryDTO.Req,
	): TaskDetailsDTO.Res.FoodRecorder
	
	/**
	 * Patient info belongs to the whole recorder rather than to one day, so only taskId appears in
	 * the path.
	 */
	@RequiresLogin
	@POST("food-recorders/{taskId}/patient-info")
	suspend fun saveFoodRecorderPatientInfo(
		@Path("taskId") taskId: Int,
		@Body requiredInfo: FoodRecorderPatientInfoDTO.Req,
	): TaskDetailsDTO.Res.FoodRecorder
}
