/*
 * Declares the Retrofit endpoints the app calls: auth, the current user's profile, saints, events,
 * volunteer applications with admin review, and the release manifest. Each method suspends, so it
 * must be called from a coroutine, and it returns the decoded body or throws on an HTTP error.
 */
package com.ixbevia.saintlocator.data.remote

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so they resolve against the base URL, which Retrofit requires to
 * end with a slash.
 */
interface SaintLocatorApi {
    @POST("api/auth/signup")
    suspend fun signup(@Body payload: SignupRequestDto): AuthResponseDto

    @POST("api/auth/login")
    suspend fun login(@Body payload: LoginRequestDto): AuthResponseDto

    @GET("api/users/me")
    suspend fun me(): UserProfileDto

    @PATCH("api/users/me")
    suspend fun updateMe(@Body payload: UpdateUserRequestDto): UserProfileDto

    /**
     * A null query leaves the q parameter out of the URL, so no filter is sent.
     */
    @GET("api/saints")
    suspend fun saints(@Query("q") query: String? = null): SaintsResponseDto

    @GET("api/saints/{id}")
    suspend fun saintById(@Path("id") id: String): SaintDto

    @POST("api/saints")
    suspend fun createSaint(@Body payload: CreateSaintRequestDto): SaintDto

    /**
     * Each filter that is null is left out of the URL.
     */
    @GET("api/events")
    suspend fun events(
        @Query("q") query: String? = null,
        @Query("type") type: String? = null
    ): EventsResponseDto

    @GET("api/events/{id}")
    suspend fun eventById(@Path("id") id: String): EventDto

    @POST("api/events")
    suspend fun createEvent(@Body payload: CreateEventRequestDto): EventDto

    @POST("api/volunteers/apply")
    suspend fun applyVolunteer(@Body payload: VolunteerApplyRequestDto): VolunteerApplicationDto

    @GET("api/admin/volunteers")
    suspend fun adminVolunteers(): VolunteerListResponseDto

    @GET("api/admin/volunteers/{id}")
    suspend fun adminVolunteerById(@Path("id") id: String): VolunteerApplicationDetailsDto

    /**
     * Approve and reject share one body type, and the id fills the path segment.
     */
    @POST("api/admin/volunteers/{id}/approve")
    suspend fun approveVolunteer(
        @Path("id") id: String,
        @Body payload: ReviewNotesRequestDto
    ): ActionSuccessResponseDto

    @POST("api/admin/volunteers/{id}/reject")
    suspend fun rejectVolunteer(
        @Path("id") id: String,
        @Body payload: ReviewNotesRequestDto
    ): ActionSuccessResponseDto

    @GET("api/releases/update-manifest")
    suspend fun updateManifest(): ReleaseManifestDto
}
