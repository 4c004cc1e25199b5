/*
 * Hosts one playable level at a time inside a single AndEngine scene. It picks the level class by
 * index from an ordered list and builds it by reflection. Shared static counters and flags in
 * Constants drive everything: a per-frame update handler watches the completion and refresh flags,
 * rebuilds the scene through createLevel when either is set, and forwards each frame to the loaded
 * stage. createLevel wipes children, touch areas and update handlers, re-registers that handler,
 * builds the stage with this scene as its only argument, publishes it in Constants and saves
 * progress when the reached index passes the stored best. A separate five-entry list with its own
 * current and completed counters replaces the normal list whenever the Christmas flag is set.
 */
package com.velnenix.doorsrevenge.scenes;

import android.util.Log;

import com.velnenix.doorsrevenge.objects.Inventory;
import com.velnenix.doorsrevenge.scenes.stages.Stage1;
import com.velnenix.doorsrevenge.scenes.stages.Stage10;
import com.velnenix.doorsrevenge.scenes.stages.Stage100;
import com.velnenix.doorsrevenge.scenes.stages.Stage101;
import com.velnenix.doorsrevenge.scenes.stages.Stage102;
import com.velnenix.doorsrevenge.scenes.stages.Stage103;
import com.velnenix.doorsrevenge.scenes.stages.Stage104;
import com.velnenix.doorsrevenge.scenes.stages.Stage105;
import com.velnenix.doorsrevenge.scenes.stages.Stage106;
import com.velnenix.doorsrevenge.scenes.stages.Stage107;
import com.velnenix.doorsrevenge.scenes.stages.Stage108;
import com.velnenix.doorsrevenge.scenes.stages.Stage109;
import com.velnenix.doorsrevenge.scenes.stages.Stage11;
import com.velnenix.doorsrevenge.scenes.stages.Stage110;
import com.velnenix.doorsrevenge.scenes.stages.Stage111;
import com.velnenix.doorsrevenge.scenes.stages.Stage112;
import com.velnenix.doorsrevenge.scenes.stages.Stage113;
import com.velnenix.doorsrevenge.scenes.stages.Stage114;
import com.velnenix.doorsrevenge.scenes.stages.Stage115;
import com.velnenix.doorsrevenge.scenes.stages.Stage116;
import com.velnenix.doorsrevenge.scenes.stages.Stage117;
import com.velnenix.doorsrevenge.scenes.stages.Stage118;
import com.velnenix.doorsrevenge.scenes.stages.Stage119;
import com.velnenix.doorsrevenge.scenes.stages.Stage12;
import com.velnenix.doorsrevenge.scenes.stages.Stage120;
import com.velnenix.doorsrevenge.scenes.stages.Stage121;
import com.velnenix.doorsrevenge.scenes.stages.Stage122;
import com.velnenix.doorsrevenge.scenes.stages.Stage123;
import com.velnenix.doorsrevenge.scenes.stages.Stage124;
import com.velnenix.doorsrevenge.scenes.stages.Stage125;
import com.velnenix.doorsrevenge.scenes.stages.Stage126;
import com.velnenix.doorsrevenge.scenes.stages.Stage127;
import com.velnenix.doorsrevenge.scenes.stages.Stage128;
import com.velnenix.doorsrevenge.scenes.stages.Stage129;
import com.velnenix.doorsrevenge.scenes.stages.Stage13;
import com.velnenix.doorsrevenge.scenes.stages.Stage130;
import com.velnenix.doorsrevenge.scenes.stages.Stage131;
import com.velnenix.doorsrevenge.scenes.stages.Stage132;
import com.velnenix.doorsrevenge.scenes.stages.Stage133;
import com.velnenix.doorsrevenge.scenes.stages.Stage134;
import com.velnenix.doorsrevenge.scenes.stages.Stage135;
import com.velnenix.doorsrevenge.scenes.stages.Stage136;
import com.velnenix.doorsrevenge.scenes.stages.Stage137;
import com.velnenix.doorsrevenge.scenes.stages.Stage138;
import com.velnenix.doorsrevenge.scenes.stages.Stage139;
import com.velnenix.doorsrevenge.scenes.stages.Stage14;
import com.velnenix.doorsrevenge.scenes.stages.Stage140;
import com.velnenix.doorsrevenge.scenes.stages.Stage141;
import com.velnenix.doorsrevenge.scenes.stages.Stage142;
import com.velnenix.doorsrevenge.scenes.stages.Stage143;
import com.velnenix.doorsrevenge.scenes.stages.Stage144;
import com.velnenix.doorsrevenge.scenes.stages.Stage145;
import com.velnenix.doorsrevenge.scenes.stages.Stage146;
import com.velnenix.doorsrevenge.scenes.stages.Stage147;
import com.velnenix.doorsrevenge.scenes.stages.Stage148;
import com.velnenix.doorsrevenge.scenes.stages.Stage149;
import com.velnenix.doorsrevenge.scenes.stages.Stage15;
import com.velnenix.doorsrevenge.scenes.stages.Stage150;
import com.velnenix.doorsrevenge.scenes.stages.Stage151;
import com.velnenix.doorsrevenge.scenes.stages.Stage152;
import com.velnenix.doorsrevenge.scenes.stages.Stage153;
import com.velnenix.doorsrevenge.scenes.stages.Stage154;
import com.velnenix.doorsrevenge.scenes.stages.Stage155;
import com.velnenix.doorsrevenge.scenes.stages.Stage156;
import com.velnenix.doorsrevenge.scenes.stages.Stage157;
import com.velnenix.doorsrevenge.scenes.stages.Stage158;
import com.velnenix.doorsrevenge.scenes.stages.Stage159;
import com.velnenix.doorsrevenge.scenes.stages.Stage16;
import com.velnenix.doorsrevenge.scenes.stages.Stage160;
import com.velnenix.doorsrevenge.scenes.stages.Stage161;
import com.velnenix.doorsrevenge.scenes.stages.Stage162;
import com.velnenix.doorsrevenge.scenes.stages.Stage163;
import com.velnenix.doorsrevenge.scenes.stages.Stage164;
import com.velnenix.doorsrevenge.scenes.stages.Stage165;
import com.velnenix.doorsrevenge.scenes.stages.Stage166;
import com.velnenix.doorsrevenge.scenes.stages.Stage167;
import com.velnenix.doorsrevenge.scenes.stages.Stage168;
import com.velnenix.doorsrevenge.scenes.stages.Stage169;
import com.velnenix.doorsrevenge.scenes.stages.Stage17;
import com.velnenix.doorsrevenge.scenes.stages.Stage170;
import com.velnenix.doorsrevenge.scenes.stages.Stage171;
import com.velnenix.doorsrevenge.scenes.stages.Stage172;
import com.velnenix.doorsrevenge.scenes.stages.Stage173;
import com.velnenix.doorsrevenge.scenes.stages.Stage174;
import com.velnenix.doorsrevenge.scenes.stages.Stage175;
import com.velnenix.doorsrevenge.scenes.stages.Stage176;
import com.velnenix.doorsrevenge.scenes.stages.Stage177;
import com.velnenix.doorsrevenge.scenes.stages.Stage178;
import com.velnenix.doorsrevenge.scenes.stages.Stage179;
import com.velnenix.doorsrevenge.scenes.stages.Stage18;
import com.velnenix.doorsrevenge.scenes.stages.Stage180;
import com.velnenix.doorsrevenge.scenes.stages.Stage181;
import com.velnenix.doorsrevenge.scenes.stages.Stage182;
import com.velnenix.doorsrevenge.scenes.stages.Stage183;
import com.velnenix.doorsrevenge.scenes.stages.Stage184;
import com.velnenix.doorsrevenge.scenes.stages.Stage185;
import com.velnenix.doorsrevenge.scenes.stages.Stage186;
import com.velnenix.doorsrevenge.scenes.stages.Stage187;
import com.velnenix.doorsrevenge.scenes.stages.Stage188;
import com.velnenix.doorsrevenge.scenes.stages.Stage189;
import com.velnenix.doorsrevenge.scenes.stages.Stage19;
import com.velnenix.doorsrevenge.scenes.stages.Stage190;
import com.velnenix.doorsrevenge.scenes.stages.Stage191;
import com.velnenix.doorsrevenge.scenes.stages.Stage192;
import com.velnenix.doorsrevenge.scenes.stages.Stage193;
import com.velnenix.doorsrevenge.scenes.stages.Stage194;
import com.velnenix.doorsrevenge.scenes.stages.Stage195;
import com.velnenix.doorsrevenge.scenes.stages.Stage196;
import com.velnenix.doorsrevenge.scenes.stages.Stage197;
import com.velnenix.doorsrevenge.scenes.stages.Stage198;
import com.velnenix.doorsrevenge.scenes.stages.Stage199;
import com.velnenix.doorsrevenge.scenes.stages.Stage2;
import com.velnenix.doorsrevenge.scenes.stages.Stage20;
import com.velnenix.doorsrevenge.scenes.stages.Stage200;
import com.velnenix.doorsrevenge.scenes.stages.Stage201;
import com.velnenix.doorsrevenge.scenes.stages.Stage202;
import com.velnenix.doorsrevenge.scenes.stages.Stage203;
import com.velnenix.doorsrevenge.scenes.stages.Stage204;
import com.velnenix.doorsrevenge.scenes.stages.Stage206;
import com.velnenix.doorsrevenge.scenes.stages.Stage207;
import com.velnenix.doorsrevenge.scenes.stages.Stage208;
import com.velnenix.doorsrevenge.scenes.stages.Stage209;
import com.velnenix.doorsrevenge.scenes.stages.Stage21;
import com.velnenix.doorsrevenge.scenes.stages.Stage211;
import com.velnenix.doorsrevenge.scenes.stages.Stage212;
import com.velnenix.doorsrevenge.scenes.stages.Stage213;
import com.velnenix.doorsrevenge.scenes.stages.Stage214;
import com.velnenix.doorsrevenge.scenes.stages.Stage216;
import com.velnenix.doorsrevenge.scenes.stages.Stage217;
import com.velnenix.doorsrevenge.scenes.stages.Stage218;
import com.velnenix.doorsrevenge.scenes.stages.Stage219;
import com.velnenix.doorsrevenge.scenes.stages.Stage22;
import com.velnenix.doorsrevenge.scenes.stages.Stage220;
import com.velnenix.doorsrevenge.scenes.stages.Stage221;
import com.velnenix.doorsrevenge.scenes.stages.Stage222;
import com.velnenix.doorsrevenge.scenes.stages.Stage223;
import com.velnenix.doorsrevenge.scenes.stages.Stage224;
import com.velnenix.doorsrevenge.scenes.stages.Stage225;
import com.velnenix.doorsrevenge.scenes.stages.Stage226;
import com.velnenix.doorsrevenge.scenes.stages.Stage227;
import com.velnenix.doorsrevenge.scenes.stages.Stage228;
import com.velnenix.doorsrevenge.scenes.stages.Stage229;
import com.velnenix.doorsrevenge.scenes.stages.Stage23;
import com.velnenix.doorsrevenge.scenes.stages.Stage230;
import com.velnenix.doorsrevenge.scenes.stages.Stage231;
import com.velnenix.doorsrevenge.scenes.stages.Stage232;
import com.velnenix.doorsrevenge.scenes.stages.Stage24;
import com.velnenix.doorsrevenge.scenes.stages.Stage25;
import com.velnenix.doorsrevenge.scenes.stages.Stage26;
import com.velnenix.doorsrevenge.scenes.stages.Stage27;
import com.velnenix.doorsrevenge.scenes.stages.Stage28;
import com.velnenix.doorsrevenge.scenes.stages.Stage29;
import com.velnenix.doorsrevenge.scenes.stages.Stage3;
import com.velnenix.doorsrevenge.scenes.stages.Stage30;
import com.velnenix.doorsrevenge.scenes.stages.Stage31;
import com.velnenix.doorsrevenge.scenes.stages.Stage32;
import com.velnenix.doorsrevenge.scenes.stages.Stage33;
import com.velnenix.doorsrevenge.scenes.stages.Stage34;
import com.velnenix.doorsrevenge.scenes.stages.Stage35;
import com.velnenix.doorsrevenge.scenes.stages.Stage36;
import com.velnenix.doorsrevenge.scenes.stages.Stage37;
import com.velnenix.doorsrevenge.scenes.stages.Stage38;
import com.velnenix.doorsrevenge.scenes.stages.Stage39;
import com.velnenix.doorsrevenge.scenes.stages.Stage4;
import com.velnenix.doorsrevenge.scenes.stages.Stage40;
import com.velnenix.doorsrevenge.scenes.stages.Stage41;
import com.velnenix.doorsrevenge.scenes.stages.Stage42;
import com.velnenix.doorsrevenge.scenes.stages.Stage43;
import com.velnenix.doorsrevenge.scenes.stages.Stage44;
import com.velnenix.doorsrevenge.scenes.stages.Stage45;
import com.velnenix.doorsrevenge.scenes.stages.Stage46;
import com.velnenix.doorsrevenge.scenes.stages.Stage47;
import com.velnenix.doorsrevenge.scenes.stages.Stage48;
import com.velnenix.doorsrevenge.scenes.stages.Stage49;
import com.velnenix.doorsrevenge.scenes.stages.Stage5;
import com.velnenix.doorsrevenge.scenes.stages.Stage50;
import com.velnenix.doorsrevenge.scenes.stages.Stage51;
import com.velnenix.doorsrevenge.scenes.stages.Stage52;
import com.velnenix.doorsrevenge.scenes.stages.Stage53;
import com.velnenix.doorsrevenge.scenes.stages.Stage54;
import com.velnenix.doorsrevenge.scenes.stages.Stage55;
import com.velnenix.doorsrevenge.scenes.stages.Stage56;
import com.velnenix.doorsrevenge.scenes.stages.Stage57;
import com.velnenix.doorsrevenge.scenes.stages.Stage58;
import com.velnenix.doorsrevenge.scenes.stages.Stage59;
import com.velnenix.doorsrevenge.scenes.stages.Stage6;
import com.velnenix.doorsrevenge.scenes.stages.Stage60;
import com.velnenix.doorsrevenge.scenes.stages.Stage61;
import com.velnenix.doorsrevenge.scenes.stages.Stage62;
import com.velnenix.doorsrevenge.scenes.stages.Stage63;
import com.velnenix.doorsrevenge.scenes.stages.Stage64;
import com.velnenix.doorsrevenge.scenes.stages.Stage65;
import com.velnenix.doorsrevenge.scenes.stages.Stage66;
import com.velnenix.doorsrevenge.scenes.stages.Stage67;
import com.velnenix.doorsrevenge.scenes.stages.Stage68;
import com.velnenix.doorsrevenge.scenes.stages.Stage69;
import com.velnenix.doorsrevenge.scenes.stages.Stage7;
import com.velnenix.doorsrevenge.scenes.stages.Stage70;
import com.velnenix.doorsrevenge.scenes.stages.Stage71;
import com.velnenix.doorsrevenge.scenes.stages.Stage72;
import com.velnenix.doorsrevenge.scenes.stages.Stage73;
import com.velnenix.doorsrevenge.scenes.stages.Stage74;
import com.velnenix.doorsrevenge.scenes.stages.Stage75;
import com.velnenix.doorsrevenge.scenes.stages.Stage76;
import com.velnenix.doorsrevenge.scenes.stages.Stage77;
import com.velnenix.doorsrevenge.scenes.stages.Stage78;
import com.velnenix.doorsrevenge.scenes.stages.Stage79;
import com.velnenix.doorsrevenge.scenes.stages.Stage8;
import com.velnenix.doorsrevenge.scenes.stages.Stage80;
import com.velnenix.doorsrevenge.scenes.stages.Stage81;
import com.velnenix.doorsrevenge.scenes.stages.Stage82;
import com.velnenix.doorsrevenge.scenes.stages.Stage83;
import com.velnenix.doorsrevenge.scenes.stages.Stage84;
import com.velnenix.doorsrevenge.scenes.stages.Stage85;
import com.velnenix.doorsrevenge.scenes.stages.Stage86;
import com.velnenix.doorsrevenge.scenes.stages.Stage87;
import com.velnenix.doorsrevenge.scenes.stages.Stage88;
import com.velnenix.doorsrevenge.scenes.stages.Stage89;
import com.velnenix.doorsrevenge.scenes.stages.Stage9;
import com.velnenix.doorsrevenge.scenes.stages.Stage90;
import com.velnenix.doorsrevenge.scenes.stages.Stage91;
import com.velnenix.doorsrevenge.scenes.stages.Stage92;
import com.velnenix.doorsrevenge.scenes.stages.Stage93;
import com.velnenix.doorsrevenge.scenes.stages.Stage94;
import com.velnenix.doorsrevenge.scenes.stages.Stage95;
import com.velnenix.doorsrevenge.scenes.stages.Stage96;
import com.velnenix.doorsrevenge.scenes.stages.Stage97;
import com.velnenix.doorsrevenge.scenes.stages.Stage98;
import com.velnenix.doorsrevenge.scenes.stages.Stage99;
import com.velnenix.doorsrevenge.scenes.xmas.Xmas1;
import com.velnenix.doorsrevenge.scenes.xmas.Xmas2;
import com.velnenix.doorsrevenge.scenes.xmas.Xmas3;
import com.velnenix.doorsrevenge.scenes.xmas.Xmas4;
import com.velnenix.doorsrevenge.scenes.xmas.Xmas5;
import com.velnenix.doorsrevenge.utils.Saver;
import com.velnenix.doorsrevenge.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Stages receive this instance through their constructor, so anything they attach or register
 * lands on this scene and is wiped by the next createLevel call.
 */
public class GameScene extends Scene {

	private static final String TAG = "GameScene";
	/**
	 * Stage built by the latest successful createLevel call; it is null until the first stage
	 * constructor returns, which is why onUpdate checks it before forwarding frames.
	 */
	private GameScenes currentStage;
	/**
	 * Normal levels in play order, and Constants.CURRENT_LEVEL selects by list position, so index
	 * 0 is Stage1. Each class must be a GameScenes with a public constructor taking a GameScene,
	 * or createLevel fails at run time. Double-brace initialisation makes this an anonymous
	 * ArrayList subclass filled when the field is initialised, which happens before the
	 * constructor body calls createLevel.
	 */
	private ArrayList<Class> scenes = new ArrayList<Class>() {{
		add(Stage1.class); 
		add(Stage2.class);


		add(Stage3.class);
		add(Stage4.class);
		add(Stage5.class);
		add(Stage6.class);
		add(Stage7.class);
		add(Stage8.class);
		add(Stage9.class);


		add(Stage10.class);
		add(Stage11.class);
		add(Stage12.class);
		add(Stage13.class);
		add(Stage14.class);
		add(Stage15.class);
		add(Stage16.class);
		add(Stage17.class);


		add(Stage18.class);
		add(Stage19.class);
		add(Stage20.class);
		add(Stage21.class);
		add(Stage22.class);
		add(Stage23.class);
		add(Stage24.class);
		add(Stage25.class);


		add(Stage26.class);
		add(Stage27.class);
		add(Stage28.class);
		add(Stage29.class);
		add(Stage30.class);
		add(Stage31.class);
		add(Stage32.class);
		add(Stage33.class);


		add(Stage34.class);
		add(Stage35.class);
		add(Stage36.class);
		add(Stage37.class);
		add(Stage38.class);
		add(Stage39.class);
		add(Stage40.class);
		add(Stage41.class);


		add(Stage42.class);
		add(Stage43.class);
		add(Stage44.class);
		add(Stage45.class);
		add(Stage46.class);
		add(Stage47.class);
		add(Stage48.class);
		add(Stage49.class);

		add(Stage50.class);
		add(Stage51.class);
		add(Stage52.class);
		add(Stage53.class);
		add(Stage54.class);
		add(Stage55.class);
		add(Stage56.class);
		add(Stage57.class);

		add(Stage58.class);
		add(Stage59.class);
		add(Stage60.class);
		add(Stage61.class);
		add(Stage62.class);
		add(Stage63.class);
		add(Stage64.class);
		add(Stage65.class);

		add(Stage66.class);
		add(Stage67.class);
		add(Stage68.class);
		add(Stage69.class);
		add(Stage70.class);
		add(Stage71.class);
		add(Stage72.class);
		add(Stage73.class);

		add(Stage74.class);
		add(Stage75.class);
		add(Stage76.class);
		add(Stage77.class);
		add(Stage78.class);
		add(Stage79.class);
		add(Stage80.class);
		add(Stage81.class);

		add(Stage82.class);
		add(Stage83.class);
		add(Stage84.class);
		add(Stage85.class);
		add(Stage86.class);
		add(Stage87.class);
		add(Stage88.class);
		add(Stage89.class);

		add(Stage90.class);
		add(Stage91.class);
		add(Stage92.class);
		add(Stage93.class);
		add(Stage94.class);
		add(Stage95.class);
		add(Stage96.class);
		add(Stage97.class);

		add(Stage98.class);
		add(Stage99.class);
		add(Stage100.class);
		add(Stage101.class);
		add(Stage102.class);
		add(Stage103.class);
		add(Stage104.class);
		add(Stage105.class);

		add(Stage106.class);
		add(Stage107.class);
		add(Stage108.class);
		add(Stage109.class);
		add(Stage110.class);
		add(Stage111.class);
		add(Stage112.class);
		add(Stage113.class);

		add(Stage114.class);
		add(Stage115.class);
		add(Stage116.class);
		add(Stage117.class);
		add(Stage118.class);
		add(Stage119.class);
		add(Stage120.class);
		add(Stage121.class);

		add(Stage122.class);
		add(Stage123.class);
		add(Stage124.class);
		add(Stage125.class);
		add(Stage126.class);
		add(Stage127.class);
		add(Stage128.class);
		add(Stage129.class);

		add(Stage130.class);
		add(Stage131.class);
		add(Stage132.class);
		add(Stage133.class);
		add(Stage134.class);
		add(Stage135.class);
		add(Stage136.class);
		add(Stage137.class);

		add(Stage138.class);
		add(Stage139.class);
		add(Stage140.class);
		add(Stage141.class);
		add(Stage142.class);
		add(Stage143.class);
		add(Stage144.class);
		add(Stage145.class);

		add(Stage146.class);
		add(Stage147.class);
		add(Stage148.class);
		add(Stage149.class);
		add(Stage150.class);
		add(Stage151.class);
		add(Stage152.class);
		add(Stage153.class);

		add(Stage154.class);
		add(Stage155.class);
		add(Stage156.class);
		add(Stage157.class);
		add(Stage158.class);
		add(Stage159.class);
		add(Stage160.class);
		add(Stage161.class);

		add(Stage162.class);
		add(Stage163.class);
		add(Stage164.class);
		add(Stage165.class);
		add(Stage166.class);
		add(Stage167.class);
		add(Stage168.class);
		add(Stage169.class);

		add(Stage170.class);
		add(Stage171.class);
		add(Stage172.class);
		add(Stage173.class);
		add(Stage174.class);
		add(Stage175.class);
		add(Stage176.class);
		add(Stage177.class);

		add(Stage178.class);
		add(Stage179.class);
		add(Stage180.class);
		add(Stage181.class);
		add(Stage182.class);
		add(Stage183.class);
		add(Stage184.class);
		add(Stage185.class);

		add(Stage186.class);
		add(Stage187.class);
		add(Stage188.class);
		add(Stage189.class);
		add(Stage190.class);
		add(Stage191.class);
		add(Stage192.class);
		add(Stage193.class);

		add(Stage194.class);
		add(Stage195.class);
		add(Stage196.class);
		add(Stage197.class);
		add(Stage198.class);
		add(Stage199.class);
		add(Stage200.class);
		add(Stage201.class);

		add(Stage202.class);
		add(Stage203.class);
		add(Stage204.class);
		// From here position and class number no longer match: Stage206 sits at index 204, and the
		// last entry, Stage232, sits at index 228. That makes 229 levels in all, so the advance
		// check stops at CURRENT_LEVEL 228.
		add(Stage206.class);
		add(Stage207.class);
		add(Stage208.class);
		add(Stage209.class);
		add(Stage211.class);

		add(Stage212.class);
		add(Stage213.class);
		add(Stage214.class);
		add(Stage216.class);
		add(Stage217.class);
		add(Stage218.class);
		add(Stage219.class);
		add(Stage220.class);

		add(Stage221.class);
		add(Stage222.class);
		add(Stage223.class);
		add(Stage224.class);
		add(Stage225.class);
		add(Stage226.class);
		add(Stage227.class);
		add(Stage228.class);
		add(Stage229.class);
		add(Stage230.class);
		add(Stage231.class);
		add(Stage232.class);
	}};
	/**
	 * Christmas levels, selected by Constants.CHRISTMAS_CURRENT_LEVEL while
	 * Constants.IS_XMAS_LEVELS is true; with five entries the valid indices are 0 to 4.
	 */
	private ArrayList<Class> xmasScenes = new ArrayList<Class>() {{
		add(Xmas1.class);
		add(Xmas2.class);
		add(Xmas3.class);
		add(Xmas4.class);
		add(Xmas5.class);
	}};

	/**
	 * Created during field initialisation, before the constructor body runs, so it already exists
	 * when the first stage is built. The same instance survives every level rebuild because
	 * createLevel never replaces it.
	 */
	private Inventory inventory = new Inventory(this);

	public GameScene()
	{
		// Builds the level at the index currently stored in Constants immediately, so the counters
		// and the Christmas flag must be set before this scene is created.
		createLevel();
	}

	/**
	 * Installs the handler that moves play between levels. createLevel calls this right after
	 * clearUpdateHandlers, so each rebuild leaves one copy of it registered instead of stacking a
	 * new one per level.
	 */
	private void registerGlobalUpdateHandler() {
		// The handler keeps no state of its own and reads everything from Constants each frame, so
		// a fresh copy per rebuild loses nothing.
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Advance to the next level once the current one is complete
				if (Constants.IS_XMAS_LEVELS) {
					// Advances only while a later entry exists: at CHRISTMAS_CURRENT_LEVEL 4 the
					// test 4 < 4 fails, so the flag stays set and this branch never leaves the
					// last level. The flag is cleared before createLevel so the next frame does
					// not advance again.
					if (Constants.isLevelComplete && Constants.CHRISTMAS_CURRENT_LEVEL < xmasScenes.size() - 1) {
						Constants.isLevelComplete = false;
						Constants.CHRISTMAS_CURRENT_LEVEL++;
						// createLevel removes this very handler and registers a fresh one, but the
						// rest of this call still runs, so the refresh check and the frame forward
						// below act on the newly built stage in the same frame.
						createLevel();
					}
				} else if (Constants.isLevelComplete && Constants.CURRENT_LEVEL < scenes.size()-1) {
					// Same rule for the normal list: with 229 entries, CURRENT_LEVEL 227 moves to
					// 228 and then advancing stops.
					Constants.isLevelComplete = false;
					Constants.CURRENT_LEVEL ++;
					createLevel();
				}

				// Rebuilds the current level in place without changing any index. If a level was
				// also advanced earlier in this frame, the scene is built twice, the second time
				// for the new index.
				if (Constants.isNeedRefresh) {
					createLevel();
					Constants.isNeedRefresh = false;
				}

				// Forwards the frame only once the stage reports it has finished loading, so
				// per-frame stage logic waits until isLoaded returns true.
				if (currentStage != null && currentStage.isLoaded())
					currentStage.onEnterFrame();
			}

			@Override
			public void reset() {

			}
		});
	}

	/**
	 * Returns the one Inventory shared by every level this scene builds.
	 */
	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * Tears down the previous level and builds the one named by the current counters; it is called
	 * from the constructor, on a level advance and on a refresh. Clearing comes first so nothing
	 * from the old stage stays attached, touchable or updating. The global handler is registered
	 * again before the new stage is built, because clearUpdateHandlers also removed it and the
	 * scene would otherwise have no way to advance.
	 */
	private void createLevel()
	{
		this.detachChildren();
		clearTouchAreas();
		clearUpdateHandlers();

		registerGlobalUpdateHandler();
		// Logs the mode flag and Christmas index on every build, which shows which list and
		// position the next lines will use.
		Log.i(TAG, "DATA " + Constants.IS_XMAS_LEVELS + "  " + Constants.CHRISTMAS_CURRENT_LEVEL);
		try {
			if (Constants.IS_XMAS_LEVELS) {
				// Reflection looks up the public constructor taking a GameScene and passes this
				// scene, so the stage can attach its entities here. With CHRISTMAS_CURRENT_LEVEL 2
				// this builds Xmas3.
				currentStage = (GameScenes) (xmasScenes.get(Constants.CHRISTMAS_CURRENT_LEVEL)).getConstructor(GameScene.class).newInstance(this);
			} else {
				// Same construction from the normal list: CURRENT_LEVEL 0 builds Stage1, and 204
				// builds Stage206.
				currentStage = (GameScenes) (scenes.get(Constants.CURRENT_LEVEL)).getConstructor(GameScene.class).newInstance(this);
			}
		} catch (Exception e) {
			// Any failure is rethrown unchecked with the original as its cause. That covers an
			// index outside the list, a class with no matching constructor, a class that is not a
			// GameScenes, and an exception thrown inside the stage constructor. The scene has
			// already been cleared at this point, and currentStage still holds the previous stage.
			throw new RuntimeException(e);
		}

		// Publishes the stage through the static Constants field so code outside this scene can
		// reach it; this happens only after construction succeeded.
		Constants.currentStage = currentStage;

		// Records a new best only when the reached index exceeds the stored one. Moving from 5 to
		// 6 with COMPLETED_LEVELS 5 saves and raises it to 6, while replaying level 3 saves
		// nothing. This test does not look at IS_XMAS_LEVELS, and Saver is called before
		// COMPLETED_LEVELS is raised.
		if (Constants.CURRENT_LEVEL > Constants.COMPLETED_LEVELS) {
			Saver.saveLastLevel();
			Constants.COMPLETED_LEVELS = Constants.CURRENT_LEVEL;
		}

		// Same bookkeeping for the Christmas list, applied only in Christmas mode. Reaching index
		// 3 with CHRISTMAS_COMPLETED_LEVELS 2 saves and raises it to 3.
		if (Constants.IS_XMAS_LEVELS && Constants.CHRISTMAS_CURRENT_LEVEL > Constants.CHRISTMAS_COMPLETED_LEVELS) {
			Saver.saveChristmasLastLevel();
			Constants.CHRISTMAS_COMPLETED_LEVELS = Constants.CHRISTMAS_CURRENT_LEVEL;
		}
	}

	/**
	 * Delegates to the shared Inventory. It works the same in any level because createLevel never
	 * swaps the inventory.
	 */
	public void refineInventory()
	{
		inventory.refineInventory();
	}
}
