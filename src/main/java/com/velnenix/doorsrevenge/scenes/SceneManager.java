/*
 * Keeps one shared manager that swaps the engine's active scene. init must be called with the
 * activity before getManager, which otherwise throws; getManager then creates the single instance
 * on first use. Each set method builds a fresh scene, passes it to the engine and records it for
 * getCurrScene.
 */
package com.velnenix.doorsrevenge.scenes;

import com.velnenix.doorsrevenge.MainActivity;
import com.velnenix.doorsrevenge.doorsone.GameScene2;
import com.velnenix.doorsrevenge.vo.Constants;

import org.anddev.andengine.entity.scene.Scene;

public class SceneManager {
    private static MainActivity game;
    private Scene mScene;

    private static SceneManager sm = null;

    private SceneManager() { }

    public static void init(MainActivity g) {
        game = g;
    }

    public static SceneManager getManager() {
        if(game == null)
            throw new IllegalStateException("You must first initialize scenemanager class");

        if(sm == null)
            sm = new SceneManager();

        return sm;
    }

    public void setMainMenuScreen() {
        // Unloads the textures of the stage being left and clears it, so they are released before
        // the menu scene takes over.
        if (Constants.currentStage != null) {
            Constants.currentStage.unloadTextures();
            Constants.currentStage = null;
        }

        mScene = new MenuScene();
        game.getEngine().setScene(mScene);
    }

    public void setPreviewScreen() {
        mScene = new PreviewScene();
        game.getEngine().setScene(mScene);
    }

    public void setGameScreen() {
        mScene = new GameScene();
        game.getEngine().setScene(mScene);
    }



    public void setGameScreen2() {
        mScene = new GameScene2();
        game.getEngine().setScene(mScene);
    }

    public Scene getCurrScene() {
        return mScene;
    }
}
