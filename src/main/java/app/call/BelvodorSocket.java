/*
 * Connects to a socket.io server on the "/belvodorOS" namespace with automatic reconnection, and
 * turns each JSON message that arrives on the "appointment" or "system" event into model objects.
 * Each message is passed to a ServerEventListener callback chosen by the message's "type" field.
 * Connection lifecycle events are registered with separate handler objects. Outgoing traffic takes
 * the opposite path: sendLog, sendDeviceLog and sendLogin build JSON objects and emit them as
 * strings on "system". The customer-interaction message types share state through pendingType,
 * interactionListener, handler and resetRunnable.
 */
package app.call;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.ServerEventListener;

import app.ads.Agreement;
import app.ads.Customer;
import app.ads.FlaggedItem;
import app.ads.GroupedEntry;
import app.ads.Keyed;
import app.ads.NotedItem;
import app.ads.PersonName;
import app.ads.ProductDetails;
import app.ads.AppCodeTask;
import app.ads.SizedItem;
import app.ads.TimedSlot;
import app.ads.TimestampedRecord;
import app.ads.TitledText;
import app.ads.WeightedItem;
import app.audio.LogCollector;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one socket.io connection on the "/belvodorOS" namespace. Incoming "appointment" and "system"
 * events are parsed and passed to a ServerEventListener listener; logs and login are sent on "system".
 */
public final class BelvodorSocket {
	/**
	 * Non-null from a "customerInteractionNecessary" message until the next
	 * "customerInteractionCompleted", so repeated necessary messages reach the listener only once.
	 */
	public ViewerTracker interactionListener;
	/**
	 * Assigned only when the server URL parses; after a URISyntaxException it stays null, so the
	 * send methods need a successful construction.
	 */
	public Socket socket;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * construction must happen on a thread that has one, such as the main thread.
	 */
	public final Handler handler = new Handler();
	/**
	 * Names one message type that onMessage will skip once; set by "customerInteractionCompleted"
	 * when no interaction is open, and cleared after one match.
	 */
	public String pendingType;
	/**
	 * Posted on handler one second after pendingType is armed; built with the value 1 and this
	 * instance.
	 */
	public final SpectatorPoller resetRunnable = new SpectatorPoller(1, this);
	public static final int NO_FLAGS;

	/**
	 * Reconnection backs off between the two delays, starting at 1000 ms and capped at 10000 ms. A
	 * malformed URL is only logged; no exception reaches the caller.
	 */
	public BelvodorSocket(String serverUrl, ServerEventListener listener) {
		try {
			IO.Options socketOptions = new IO.Options();
			socketOptions.reconnection = true;
			socketOptions.reconnectionDelay = 1000L;
			socketOptions.reconnectionDelayMax = 10000L;
			Manager manager = new Manager(new URI(serverUrl), socketOptions);
			Socket namespaceSocket;
			// Reuse the manager's socket for the namespace or create and register it
			namespaceSocket = manager.socket("/belvodorOS");
			socket = namespaceSocket;
			// Each handler instance gets this wrapper, the listener and an integer that tells
			// instances of the same class apart for the event they are registered on.
			socket.on("connect", new SocketEventHandler(this, listener, 0));
			socket.on("disconnect", new SocketEventHandler(this, listener, 1));
			socket.on("connect_error", new SocketEventHandler(this, listener, 2));
			socket.on("appointment", new SocketMessageHandler(this, listener, 0));
			socket.on("system", new SocketMessageHandler(this, listener, 1));
		} catch (URISyntaxException e) {
			Log.e("BelvodorSocket", "Invalid URI Syntax");
			int zero = SocketController.ZERO;
		}
	}

	/**
	 * Public static entry point that lets the handler objects reach the private onMessage.
	 */
	public static void handleMessage(BelvodorSocket belvodorSocket, ServerEventListener listener, Object[] params) {
		belvodorSocket.onMessage(listener, params);
	}

	/**
	 * params[0] must hold a JSON object text with a "type" key. Each recognised type makes at most
	 * one listener call and returns. Any JSONException from a missing or mistyped required field
	 * aborts the whole message, so for example one product without "name" drops the entire "new"
	 * batch and onNew is never called.
	 */
	private void onMessage(ServerEventListener listener, Object[] params) {
		try {
			JSONObject data = new JSONObject(params[0].toString());
			String type = data.get("type").toString();
			// A message matching the pending type is skipped once
			if ("".equals(pendingType) || type.equals(pendingType)) {
				// Clearing makes the skip one-shot: a second message of the same type is handled
				// normally.
				pendingType = null;
				return;
			}
			switch (type){
				case "new":
					// Each appointment becomes a TimedSlot when it has a non-empty eventHash,
					// otherwise a GroupedEntry with its customers; both kinds go into this one
					// list.
					ArrayList slots = new ArrayList<>();
					JSONArray appointments = data.getJSONArray("appointments");

					for (int i = 0; i < appointments.length(); ++i) {
						JSONObject appointment = appointments.getJSONObject(i);
						String eventHash = appointment.optString("eventHash");
						JSONArray productsRaw = appointment.getJSONArray("products");
						ArrayList<ProductDetails> products = new ArrayList<>();

						for (int j = 0; j < productsRaw.length(); ++j) {
							JSONObject productData = productsRaw.getJSONObject(j);
							String name = productData.getString("name");
							// isNull is true for absent keys and JSON null, so both map to Java
							// null here; optString alone would return the text "null" for a JSON
							// null.
							String hash = productData.isNull("hash") ? null : productData.optString("hash");
							String key = productData.isNull("key") ? null : productData.optString("key");
							String category = productData.isNull("category") ? null : productData.getString("category");
							// An absent or null price becomes the sentinel -1; a price of 19.99
							// becomes 19.99f.
							float price = productData.isNull("price") ? -1f : (float) productData.getDouble("price");
							// Falls back to the euro sign when priceCurrency is absent.
							String currency = productData.optString("priceCurrency", "\u20ac");
							boolean hasArObject = productData.optBoolean("arObject");
							boolean hasArAssets = productData.optBoolean("arAssets");
							products.add(new ProductDetails(name, hash, key, null, null, category, null, price, currency, true, false, false, hasArObject, hasArAssets));
						}

						// optString returns "" for a missing eventHash, so such appointments take
						// the customer branch.
						if (eventHash.length() > 0) {
							String hash = appointment.getString("hash");
							String eventTitle = appointment.getString("eventTitle");
							// Reads whose results are discarded still throw when the key is
							// missing, so these fields are required for the message to be
							// delivered.
							appointment.getString("eventDescription");
							appointment.getString("subject");
							// The server sends seconds; multiplying by 1000 gives the milliseconds
							// Date expects, e.g. 1700000000 becomes 1700000000000.
							long timestampStart = appointment.getLong("dateStart") * 1000L;
							Date dateStart = new Date(timestampStart);
							long timestampEnd = appointment.getLong("dateEnd") * 1000L;
							Date dateEnd = new Date(timestampEnd);
							String hostName = appointment.getString("hostName");
							String hostSurname = appointment.getString("hostSurname");
							PersonName person = new PersonName(hostName, hostSurname);
							int spectatorCount = appointment.getInt("spectatorCount");
							appointment.getBoolean("isLive");
							slots.add(new TimedSlot(hash, eventHash, eventTitle, dateStart, dateEnd, person, products, spectatorCount));
						} else {
							JSONArray customers = appointment.getJSONArray("customers");
							ArrayList<Customer> customerList = new ArrayList<>();

							for (int j = 0; j < customers.length(); ++j) {
								JSONObject customerData = customers.getJSONObject(j);
								// Both a JSON null and an empty string become null, so "hash": ""
								// yields a Customer with a null hash.
								String hash = !customerData.isNull("hash") && customerData.optString("hash").length() != 0 ? customerData.getString("hash") : null;
								String firstname = !customerData.isNull("firstname") && customerData.optString("firstname").length() != 0 ? customerData.getString("firstname") : null;
								String lastname = !customerData.isNull("lastname") && customerData.optString("lastname").length() != 0 ? customerData.getString("lastname") : null;
								if (!customerData.isNull("gender")) {
									int gender = customerData.getInt("gender");
								}

								boolean isOnline = customerData.optBoolean("isOnline");
								String phone = !customerData.isNull("phone") && customerData.optString("phone").length() != 0 ? customerData.getString("phone") : null;
								String mail = !customerData.isNull("mail") && customerData.optString("mail").length() != 0 ? customerData.getString("mail") : null;
								String language = !customerData.isNull("language") && customerData.optString("language").length() != 0 ? customerData.getString("language") : null;
								customerList.add(new Customer(hash, firstname, lastname, isOnline, phone, mail, language));
							}

							String hash = appointment.getString("hash");
							long timestampStart = appointment.getLong("dateStart") * 1000L;
							Date dateStart = new Date(timestampStart);
							long timestampEnd = appointment.getLong("dateEnd") * 1000L;
							Date dateEnd = new Date(timestampEnd);
							String hostName = appointment.getString("hostName");
							String hostSurname = appointment.getString("hostSurname");
							PersonName person = new PersonName(hostName, hostSurname);
							boolean connectionIssues = appointment.optBoolean("connectionProblem");
							boolean isInstant = appointment.optBoolean("isInstant");
							boolean isOnline = appointment.optBoolean("isOnline");
							slots.add(new GroupedEntry(hash, dateStart, dateEnd, person, customerList, products, connectionIssues, isInstant, isOnline));
						}
					}

					// The listener receives TimedSlot and GroupedEntry objects mixed in one
					// untyped list.
					listener.onNew(slots);
					return;
				case "delete":
					listener.onDelete(data.getString("hash"));
					return;
				case "loadOverlays":
					ArrayList<TitledText> overlays = new ArrayList<>();
					JSONArray overlaysArray = data.getJSONArray("overlays");

					for (int i = 0; i < overlaysArray.length(); ++i) {
						JSONObject overlay = overlaysArray.getJSONObject(i);
						String title = overlay.getString("title");
						String content = overlay.getString("content");
						// An overlay is kept when either its title or its content is non-empty;
						// one with both empty is dropped.
						if (title.length() > 0 || content.length() > 0) {
							overlays.add(new TitledText(title, content));
						}
					}

					listener.onLoadOverlays(overlays);
					return;
				case "appointmentStop":
				case "eventStop":
					// Both stop types share one callback; a missing error field arrives as "".
					listener.onPresentationStop(data.getString("hash"), data.optString("error", ""));
					return;
				case "callStatusAudio":
					// Only the integer 1 means the microphone or speakers are on; any other value
					// gives false.
					listener.onCallStatusAudio(data.getInt("error"), data.getInt("microphone") == 1, data.getInt("speakers") == 1);
					return;
				case "customerLanguageChanged":
					// An empty or missing customerLanguage is passed as null.
					listener.onCustomerLanguageChanged(data.getString("customerHash"), data.optString("customerLanguage").length() > 0 ? data.getString("customerLanguage") : null);
					return;
				case "onlineStateChanged":
					listener.onOnlineStateChanged(data.getString("hash"), data.isNull("customerHash") ? null : data.optString("customerHash"), data.getBoolean("isOnline"));
					return;
				case "quickAppointment":
					String appointmentHash = data.getString("hash");
					String quickName = data.getString("productName");
					String key2 = data.optString("productKey").length() > 0 ? data.getString("productKey") : null;
					long timestamp = data.getLong("timestamp");
					// The timestamp is passed as received, without the seconds-to-milliseconds
					// conversion used for appointments; the last argument is false here and true
					// for queue entries.
					AppCodeTask quickAppointment = new AppCodeTask(appointmentHash, quickName, null, null, timestamp, null, false);
					listener.onQuickAppointment(quickAppointment);
					return;
				case "quickAppointmentAccepted":
					listener.onQuickAppointmentAccepted(data.getString("hash"));
					return;
				case "quickAppointmentError":
					listener.onQuickAppointmentError();
					return;
				case "appointmentQueue":
					ArrayList<AppCodeTask> queue = new ArrayList<>();
					JSONArray queueArray = data.getJSONArray("queue");

					for (int i = 0; i < queueArray.length(); ++i) {
						JSONObject quickData = queueArray.getJSONObject(i);
						appointmentHash = quickData.getString("hash");
						quickName = quickData.getString("productName");
						key2 = quickData.optString("productKey").length() > 0 ? quickData.getString("productKey") : null;
						String name = quickData.optString("customerName").length() > 0 ? quickData.getString("customerName") : null;
						String phone = quickData.optString("phone").length() > 0 ? quickData.getString("phone") : null;
						// getInt narrows the timestamp before it is widened back into the long
						// variable.
						timestamp = quickData.getInt("timestamp");
						String language = quickData.optString("language").length() > 0 ? quickData.getString("language") : null;
						// Optional fields that are missing or empty become null.
						AppCodeTask quickApp = new AppCodeTask(appointmentHash, quickName, name, phone, timestamp, language, true);
						queue.add(quickApp);
					}

					listener.onAppointmentQueue(queue);
					return;
				case "appointmentQueueItemDeleted":
					listener.onAppointmentQueueItemDeleted(data.getString("hash"));
					return;
				case "attachmentClosed":
					data.optString("info").equals("notSupported");
					ServerEventListener.onAttachmentClosed();
					return;
				case "attachmentStatus":
					listener.onAttachmentStatus(data.getInt("count"));
					return;
				case "changeOverlay":
					// optInt yields 0 when "number" is absent, while a missing "visible" aborts
					// the message.
					listener.onChangeOverlay(data.optInt("number"), data.getBoolean("visible"));
					return;
				case "takeSnapshot":
					listener.onTakeSnapshot();
					return;
				case "loadProductItemError":
					listener.onLoadProductItemError();
					return;
				case "textCommunication":
					// A null or missing name is passed as null, while a missing value aborts the
					// message.
					String firstname = data.isNull("firstname") ? null : data.optString("firstname");
					String lastname = data.isNull("lastname") ? null : data.optString("lastname");
					String value = data.getString("value");
					listener.onTextCommunication(firstname, lastname, value);
					return;
				case "iconCommunication":
					// Only the exact text "positive" gives true; any other value gives false.
					// Missing names arrive as "".
					listener.onIconCommunication(data.optString("firstname"), data.optString("lastname"), data.getString("value").equals("positive"));
					return;
				case "voipCallRequest":
					String hash = data.getString("appointmentHash");
					String phoneNumber = data.getString("phoneNumber");
					String phoneNumberFormatted = data.getString("phoneNumberFormatted");
					ServerEventListener.onVoipCallRequest(hash, phoneNumber, phoneNumberFormatted);
					return;
				case "connectionProblemChange":
					listener.onConnectionProblemChange(data.getString("appointmentHash"), data.optBoolean("connectionProblem"));
					return;
				case "agreementReview":
					String agreementTitle = data.getString("agreementTitle");
					// The isNull check runs first and short-circuits, so getString is only reached
					// for non-null names; an empty name becomes null.
					String productName = !data.isNull("productName") && data.getString("productName").length() != 0 ? data.getString("productName") : null;
					String productKey = !data.isNull("productKey") && data.getString("productKey").length() != 0 ? data.getString("productKey") : null;
					// productPrice is required and boxed into a Double.
					Double productPrice = data.getDouble("productPrice");
					// Only 1 marks the agreement as commercial; an absent key defaults to 0 and
					// gives false.
					boolean agreementIsCommercial = data.optInt("agreementIsCommercial", 0) == 1;
					String[] customerCompanies = new String[]{"customerCompany", null};
					// When the company key is absent, the null fallback is returned.
					String customerCompany = data.optString(customerCompanies[0], customerCompanies[1]);
					String[] customerCompanyVatNr = new String[]{"customerCompanyVatNumber", null};
					String customerCompanyVatNumber = data.optString(customerCompanyVatNr[0], customerCompanyVatNr[1]);
					data.getInt("customerGender");
					String[] customerFirstnames = new String[]{"customerFirstname"};
					String customerFirstname = data.getString(customerFirstnames[0]);
					String[] customerLastnames = new String[]{"customerLastname"};
					String customerLastname = data.getString(customerLastnames[0]);
					String[] customerMails = new String[]{"customerMail"};
					// Mail is optional and arrives as "" when missing; the name, address, postal
					// code, city and signature are required.
					String customerMail = data.optString(customerMails[0]);
					String[] customerAdrLines = new String[]{"customerAddressLine1"};
					String customerAddressLine1 = data.getString(customerAdrLines[0]);
					String[] ca2 = new String[]{"customerAddressLine2"};
					String customerAddressLine2 = data.getString(ca2[0]);
					String[] ca3 = new String[]{"customerAddressLine3"};
					String customerAddressLine3 = data.getString(ca3[0]);
					String[] postalCodes = new String[]{"customerAddressPostalCode"};
					String customerAddressPostalCode = data.getString(postalCodes[0]);
					String[] cities = new String[]{"customerAddressCity"};
					String customerAddressCity = data.getString(cities[0]);
					String[] signatures = new String[]{"customerSignature"};
					String customerSignature = data.getString(signatures[0]);
					String[] pdfs = new String[]{"pdf"};
					String pdf = data.getString(pdfs[0]);
					Agreement agreement = new Agreement(agreementTitle, productName, productKey, productPrice, agreementIsCommercial, customerCompany, customerCompanyVatNumber, customerFirstname, customerLastname, customerMail, customerAddressLine1, customerAddressLine2, customerAddressLine3, customerAddressPostalCode, customerAddressCity, customerSignature);
					listener.onAgreementReview(agreement);
					return;
				case "agreementFormCanceled":
					String[] agLines = new String[]{"agreementTitle"};
					String agreementTitle2 = data.getString(agLines[0]);
					String[] apHashes = new String[]{"appointmentHash"};
					String appointmentHash2 = data.getString(apHashes[0]);
					listener.onAgreementFormCanceled();
					return;
				case "updateSupportMarker":
					double x = data.getDouble("x");
					double y = data.getDouble("y");
					String[] customerHashKeys = new String[]{"customerHash", null};
					// A null or missing customerHash is passed as null; the coordinates are
					// narrowed from double to float.
					String customerHash = data.isNull(customerHashKeys[0]) ? customerHashKeys[1] : data.getString(customerHashKeys[0]);
					listener.onUpdateSupportMarker(customerHash, (float)x, (float)y);
					return;
				case "scroll":
					// deltaY is required and narrowed to float.
					listener.onScroll((float) data.getDouble("deltaY"));
					return;
				case "removeSupportMarker":
					String[] removeHashKeys = new String[]{"customerHash", null};
					String removedCustomerHash = data.isNull(removeHashKeys[0]) ? removeHashKeys[1] : data.getString(removeHashKeys[0]);
					listener.onRemoveSupportMarker(removedCustomerHash);
					return;
				case "displayImageSnippet":
					data.optString("image", null);
					ServerEventListener.onDisplayImageSnippet();
					return;
				case "attachmentVideoStarted":
					data.optDouble("currentTime");
					ServerEventListener.onAttachmentVideoStarted();
					return;
				case "attachmentLoaded":
					// Nothing to do
					return;
				case "customerInteractionNecessary":
					// Only the first necessary message creates the tracker and notifies, until a
					// completed message clears it.
					if (interactionListener == null) {
						interactionListener = new ViewerTracker();
						ServerEventListener.onCustomerInteractionNecessary();
					}
					return;
				case "customerInteractionCompleted":
					// A completed message with no open interaction arms pendingType. A
					// "customerInteractionNecessary" that follows is then skipped once, and
					// resetRunnable runs 1000 ms later on handler's thread.
					if (interactionListener == null) {
						pendingType = "customerInteractionNecessary";
						handler.postDelayed(resetRunnable, 1000L);
					}

					// The open tracker is told to leave, and it is then cleared so the next
					// necessary message starts a fresh one.
					if (interactionListener != null) {
						interactionListener.leave();
					}
					Log.e("x", "Was not able to pass customerInteractionCompleted since there was no listener set: " + interactionListener);

					interactionListener = null;
					return;
				case "like":
					if (!data.isNull("firstname")) {
						data.optString("firstname");
					}

					if (!data.isNull("lastname")) {
						data.optString("lastname");
					}

					listener.onLike();
					return;
				case "raiseHand":
					// Names follow the same null handling as text messages.
					String raiseFirstname = data.isNull("firstname") ? null : data.optString("firstname");
					String raiseLastname = data.isNull("lastname") ? null : data.optString("lastname");
					listener.onRaiseHand(raiseFirstname, raiseLastname);
					return;
				case "eventStartRequested":
					// These fields are only checked for presence and type before the static
					// callback fires.
					data.getString("firstname");
					data.getString("lastname");
					data.getString("topic");
					data.getInt("secUntilStart");
					ServerEventListener.onEventStartRequested();
					return;
				case "eventStateChanged":
					String stateHash = data.getString("hash");
					data.getBoolean("isLive");
					listener.onEventStateChanged(stateHash);
					return;
				case "addCustomer":
					JSONObject customerJson = data.getJSONObject("customer");
					String targetHash = data.getString("hash");
					// Customer fields are normalised exactly as in the "new" branch: a null or
					// empty value becomes null.
					String addedHash = !customerJson.isNull("hash") && customerJson.optString("hash").length() != 0 ? customerJson.getString("hash") : null;
					String addedFirstname = !customerJson.isNull("firstname") && customerJson.optString("firstname").length() != 0 ? customerJson.getString("firstname") : null;
					String addedLastname = !customerJson.isNull("lastname") && customerJson.optString("lastname").length() != 0 ? customerJson.getString("lastname") : null;
					if (!customerJson.isNull("gender")) {
						customerJson.getInt("gender");
					}

					boolean addedOnline = customerJson.optBoolean("isOnline");
					String addedPhone = !customerJson.isNull("phone") && customerJson.optString("phone").length() != 0 ? customerJson.getString("phone") : null;
					String addedMail = !customerJson.isNull("mail") && customerJson.optString("mail").length() != 0 ? customerJson.getString("mail") : null;
					String addedLanguage = !customerJson.isNull("language") && customerJson.optString("language").length() != 0 ? customerJson.getString("language") : null;
					Customer newCustomer = new Customer(addedHash, addedFirstname, addedLastname, addedOnline, addedPhone, addedMail, addedLanguage);
					// targetHash names the appointment the customer is added to; a missing
					// "customer" object or hash aborts the message.
					listener.onAddCustomer(targetHash, newCustomer);
					return;
				case "eventServiceConnected":
					listener.onEventServiceConnected();
					return;
				case "pollResults":
					ArrayList<Keyed> dataArray = new ArrayList<>();
					String pollHash = data.getString("pollHash");
					// The title defaults to "Poll" when absent.
					String pollTitle = data.optString("pollTitle", "Poll");
					TimestampedRecord poll = new TimestampedRecord(pollHash, pollTitle, dataArray);
					JSONArray answerList = data.getJSONArray("data");

					for (int i = 0; i < answerList.length(); ++i) {
						JSONObject dataItem = answerList.getJSONObject(i);
						int answerType = dataItem.getInt("answerType");
						// Type 1 carries an answer title, type 2 a value with its maximum, and
						// type 3 a flag. Any other answerType is skipped without error.
						switch (answerType) {
							case 1:
								String questionHash = dataItem.getString("questionHash");
								String questionTitle = dataItem.optString("questionTitle", "");
								String answerHash = dataItem.getString("answerHash");
								String answerTitle = dataItem.getString("answerTitle");
								NotedItem answer = new NotedItem(questionHash, questionTitle, answerTitle);
								dataArray.add(answer);
								break;
							case 2:
								questionHash = dataItem.getString("questionHash");
								questionTitle = dataItem.optString("questionTitle", "");
								int answerValue = dataItem.getInt("answerValue");
								int answerMaxValue = dataItem.getInt("answerMaxValue");
								SizedItem prettyAnswer = new SizedItem(questionHash, questionTitle, answerValue, answerMaxValue);
								dataArray.add(prettyAnswer);
								break;
							case 3:
								questionHash = dataItem.getString("questionHash");
								questionTitle = dataItem.optString("questionTitle", "");
								// An answerValue of 1 gives true; 0 or any other number gives
								// false.
								boolean state = dataItem.getInt("answerValue") == 1;
								FlaggedItem trueFalseAnswer = new FlaggedItem(questionHash, questionTitle, state);
								dataArray.add(trueFalseAnswer);
						}
					}

					listener.onPollResults(poll);
					return;
				case "mostDiscussedTopics":
					Log.e("x", "HELLO WTF?? ");
					ArrayList<WeightedItem> topics = new ArrayList<>();
					JSONArray topicsArray = data.getJSONArray("data");

					for (int i = 0; i < topicsArray.length(); ++i) {
						// Each topic needs keyword, summary and count; a missing one aborts the
						// whole list.
						JSONObject topic = topicsArray.getJSONObject(i);
						String key = topic.getString("keyword");
						String summary = topic.getString("summary");
						int count = topic.getInt("count");
						topics.add(new WeightedItem(key, summary, count));
					}

					listener.onMostDiscussedTopics(topics);
					return;
			}

			// Only types that match no case reach this point, and they are logged in full.
			int zero = SocketController.ZERO;
			String message = data.toString();
			Log.e("r", "onOtherMessage: " + message);
		} catch (JSONException ex) {
			// On a parse failure the listener gets no call for this message.
			Log.e("Socket", "onMessage: Couldn't parse answer to JSON; " + ex);
		}

	}

	/**
	 * Emits {"type":"log","logText":...,"sendMail":false} as a string on "system", with the
	 * collected log as text.
	 */
	public final void sendLog() {
		JSONObject s = new JSONObject();

		try {
			s.put("type", "log");
			String[] logTextk = new String[]{"logText"};
			StringBuilder log = LogCollector.collect(false);
			String logText = log.toString();
			s.put(logTextk[0], logText);
			String[] logMailk = new String[]{"sendMail"};
			boolean sendMail = false;
			s.put(logMailk[0], sendMail);
		} catch (JSONException e) {
			// Nothing is emitted when building the payload fails.
			Log.e("sendLog", "JSON Exception");
			return;
		}

		Object[] params = new Object[]{s.toString()};
		socket.emit("system", params);
	}

	/**
	 * Sends the caller's log with a header naming the device manufacturer and model, separated
	 * from the log by blank lines and a row of tildes, in the same payload shape as sendLog.
	 */
	public final void sendDeviceLog(String log) {
		String manufac = Build.MANUFACTURER;
		String model = Build.MODEL;
		JSONObject s = new JSONObject();
		StringBuilder descriptionBuilder = new StringBuilder();
		String logText = descriptionBuilder.append("Device used: ").append(manufac).append(", ").append(model).append("\n\n~~~~~~~~~~~~\n\n").append(log).toString();

		try {
			s.put("type", "log");
			String[] logTextk = new String[]{"logText"};
			String logText2 = logText;
			s.put(logTextk[0], logText2);
			String[] logMailk = new String[]{"sendMail"};
			boolean sendMail = false;
			s.put(logMailk[0], sendMail);
		} catch (JSONException e) {
			Log.e("sendLog", "JSON Exception");
			return;
		}

		Object[] params = new Object[]{s.toString()};
		socket.emit("system", params);
	}

	/**
	 * The login payload carries the auth token, hash, device time zone ID and a fixed version
	 * code. cb is the final emit argument, the position socket.io-client uses for an
	 * acknowledgement callback.
	 */
	public final void sendLogin(String token, String hash, String fcmToken, ResponseCallback cb) {
		JSONObject s = new JSONObject();
		JSONObject pushNotification = new JSONObject();

		try {
			// Describes the push registration: type "fcm", the device's language code (for example
			// "en") and the FCM token.
			pushNotification.put("type", "fcm");
			Locale locale = Locale.getDefault();
			String language2 = locale.getLanguage();
			pushNotification.put("language", language2);
			pushNotification.put("token", fcmToken);
		} catch (JSONException e) {
			// A failure here is only printed; login still proceeds.
			e.printStackTrace();
		}

		try {
			s.put("type", "login");
			s.put("token", token);
			s.put("hash", hash);
			TimeZone tz = TimeZone.getDefault();
			// The zone ID comes from the device default, for example "UTC".
			String timezone = tz.getID();
			s.put("timezone", timezone);
			int version = 102;
			s.put("versionCode", version);
			// The push block is attached only when an FCM token was supplied.
			if (fcmToken != null) {
				s.put("pushNotification", pushNotification);
			}
		} catch (JSONException e) {
			Log.e("sendLogin", "JSON Exception");
			// When the login payload cannot be built, nothing is emitted and cb is never handed to
			// the socket.
			return;
		}

		Object[] params = new Object[]{s.toString(), cb};
		socket.emit("system", params);
	}

	static {
		NO_FLAGS = 0;
	}
}
